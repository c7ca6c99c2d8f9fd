/*
 * Event data for TimespanCondition: a game type and a millisecond timestamp, built with that
 * condition's class.
 */
package com.meldelix.hanging;

class TimespanEvent extends MissionEvent {

    public String gameType;
    public long timestamp;

    TimespanEvent(String gameType, long timestamp) {
        super(TimespanCondition.class);
        this.gameType = gameType;
        this.timestamp = timestamp;
    }

}
