/*
 * Mission event sent to TimeOfDayTrigger; the timestamp is the play time in milliseconds since the
 * epoch.
 */
package com.meldelix.hanging;

/**
 * Event object for TimeOfDayTrigger events.
 *
 */
class TimeOfDayEvent extends MissionEvent {
    public long timestamp;

    TimeOfDayEvent(long timestamp) {
        super(TimeOfDayTrigger.class);
        this.timestamp = timestamp;
    }
}
