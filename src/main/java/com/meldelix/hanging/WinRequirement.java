package com.meldelix.hanging;

import org.json.JSONObject;

/**
 * This is a mission requirement that simply checks for a certain fixed amount of wins.
 *
 * Example Condition:
 *
 * <pre>
 * {
 *   "count" : 999,
 *   "description" : "Win some games.",
 *   "type" : "Win"
 * }
 * </pre>
 */
public class WinRequirement extends MissionRequirement
{
    /**
     * Factory method
     *
     * @param data
     *        - data
     *
     * @return requirement if data matches else null
     */
    public static WinRequirement createRequirement(String data)
    {
        // Matches the type string exactly, including case.
        if ("Win".equals(data))
        {
            return new WinRequirement();
        }
        else
        {
            return null;
        }
    }

    /**
     * Creates a win event.
     */
    public static WinEvent createEvent()
    {
        return new WinEvent();
    }

    /**
     * Hide default constructor.
     */
    private WinRequirement()
    {
    }

    /**
     * Loads only the inherited description and count.
     */
    @Override
    public void load(JSONObject requirement)
    {
        super.load(requirement);
    }

    /**
     * Check for win event and add to progress, regardless of payload data.
     */
    @Override
    public boolean onEvent(MissionEvent event)
    {
        // Check for event data set
        boolean increased = false;

        // Any event owned by WinRequirement counts, whatever its payload. Steps stop once the
        // target is reached.
        if (!isDone() && matchesOwner(event))
        {
            addProgress(1);
            // Returning true on every step makes MissionManager turn the mission in after each
            // win.
            increased = true;
        }

        return increased;
    }
}
