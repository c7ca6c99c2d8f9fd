package com.meldelix.hanging;

/**
 * An event to indicate that an inventory change has happened.
 */
class InventoryEvent extends MissionEvent
{
    /** Resource incremented. */
    public String resource;

    /** Increment. */
    public int count;

    /**
     * Creates an inventory increased event.
     */
    InventoryEvent(String resource, int count)
    {
        // Owned by InventoryRequirement. count is either set as progress or added to it, depending
        // on the requirement's method.
        super(InventoryRequirement.class);
        this.resource = resource;
        this.count = count;
    }
}
