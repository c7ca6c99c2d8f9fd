/*
 * Event holding a millisecond timestamp, built with ConsecutiveDaysCondition's class.
 */
package com.meldelix.hanging;

class DayEvent extends MissionEvent {

    long timeMillis;

    DayEvent(long timeMillis) {
        super(ConsecutiveDaysCondition.class);
        this.timeMillis = timeMillis;
    }

}
