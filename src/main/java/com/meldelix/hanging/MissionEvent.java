package com.meldelix.hanging;

/**
 * An event that triggers progress in {@link MissionRequirement}s. Contains the class which created the event. Subclass
 * this generic event and include any custom data in instances.
 *
 * Please use interface {@link MissionProvider#updateMissions(android.content.Context, MissionEvent, MissionListener)}
 * to update Missions.
 */
public abstract class MissionEvent
{
    /** The class that created the event. */
    private Class<?> owner;

    /**
     * To ensure communication between conditions and event sources, an event contains this client.
     */
    protected MissionEvent(Class<?> owner)
    {
        // Subclasses pass the requirement class, not their own class. matchesOwner compares
        // against it exactly.
        this.owner = owner;
    }

    /** Returns the owner. */
    final Class<?> getOwner()
    {
        return owner;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return "Owner=" + owner.getSimpleName();
    }
}
