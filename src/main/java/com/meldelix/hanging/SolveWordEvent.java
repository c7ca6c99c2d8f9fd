package com.meldelix.hanging;

/**
 * Event object for SolveWordRegexTrigger events.
 *
 */
class SolveWordEvent extends MissionEvent {

    public String word;

    /**
     * The owner is SolveWordRegexTrigger, so only that trigger's matchesOwner accepts this event.
     */
    SolveWordEvent(String word) {
        super(SolveWordRegexTrigger.class);
        this.word = word;
    }

}
