package com.meldelix.hanging;

/**
 * A win event.
 */
class WinEvent extends MissionEvent
{
    /**
     * Hide no arg constructor.
     */
    WinEvent()
    {
        // This owner class is what matchesOwner compares, so it ties the event to WinRequirement.
        super(WinRequirement.class);
    }
}
