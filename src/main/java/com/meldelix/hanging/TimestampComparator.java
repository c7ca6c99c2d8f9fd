/*
 * Orders Long timestamps for TimespanCondition by returning lhs minus rhs as an int, so 5 and 3
 * give 2 and 3 and 5 give -2.
 */
package com.meldelix.hanging;

import java.util.Comparator;

class TimestampComparator implements Comparator<Long> {

    final TimespanCondition cond;

    TimestampComparator(TimespanCondition cond) {
        super();
        this.cond = cond;
    }

    @Override
    public int compare(Long lhs, Long rhs) {
        return compareTimestamps(lhs, rhs);
    }

    public int compareTimestamps(Long lhs, Long rhs) {
        return (lhs == rhs) ? 0 : (int)(lhs - rhs);
    }

}
