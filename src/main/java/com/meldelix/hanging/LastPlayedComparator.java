/*
 * Sorts ids by the numbers stored as their map values, largest first; LoadOpponentsTask wraps it
 * with a tiebreak on the id for its TreeMap.
 */
package com.meldelix.hanging;

import java.util.Comparator;
import java.util.Map;

// Orders user ids by last-played time, most recent first.
class LastPlayedComparator implements Comparator<String> {
    final RecentOpponentsFragment fragment;
    Map<String, String> lastPlayedTimes;

    @Override
    public int compare(String obj, String obj2) {
        return compareLastPlayed(obj, obj2);
    }

    public LastPlayedComparator(RecentOpponentsFragment fragment, Map base) {
        this.fragment = fragment;
        this.lastPlayedTimes = base;
    }

    public int compareLastPlayed(String first, String second) {
        // Both ids must be keys in the map, because a missing value makes Long.valueOf throw
        // NumberFormatException. For example, "200" against "100" returns -1, so "200" sorts
        // first.
        if (Long.valueOf(this.lastPlayedTimes.get(first)).longValue() < Long.valueOf(this.lastPlayedTimes.get(second)).longValue()) {
            return 1;
        }
        return Long.valueOf(this.lastPlayedTimes.get(first)).equals(Long.valueOf(this.lastPlayedTimes.get(second))) ? 0 : -1;
    }
}
