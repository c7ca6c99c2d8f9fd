package com.meldelix.hanging;

/**
 * Event object for VisitTrigger events.
 *
 */
class VisitEvent extends MissionEvent {

    public String destination;

    /**
     * The owner is VisitTrigger, which compares this destination ignoring case.
     */
    VisitEvent(String destination) {
        super(VisitTrigger.class);
        this.destination = destination;
    }

}
