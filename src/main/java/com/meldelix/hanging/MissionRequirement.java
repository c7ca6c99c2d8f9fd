package com.meldelix.hanging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Superclass of mission requirements. Implements a general approach to updating and unifying progress tracking.
 * Additionally can be persisted and restored to keep state.
 *
 * Once a requirement is fulfilled, it will remain completed.
 *
 * Children are created using the static factory method {@link #createRequirement(String)}.
 */
public abstract class MissionRequirement
{
    /** A description of the requirement. */
    private String description;

    /** The target number of required events or success markers. */
    private int target;

    /** Current progress. */
    private int progress;

    /**
     * If true, this requirement was reported completed from the server, and we don't care about local progress.
     */
    private boolean completedRemotely;

    /**
     * A factory method to create concrete sub classes based on the type. Returns null if the type is unknown.
     *
     * @param type
     * @return
     */
    public static MissionRequirement createRequirement(String type)
    {
        // Factories are tried in this order and the first non-null result wins, so a type string
        // claimed by two factories goes to the earlier one. Unknown types return null.
        MissionRequirement condition = RegexCondition.createRequirement(type);

        if (condition == null)
        {
            condition = ScoreCondition.createRequirement(type);
        }

        if (condition == null)
        {
            condition = VisitTrigger.createRequirement(type);
        }

        if (condition == null)
        {
            condition = SettingCondition.createRequirement(type);
        }

        if (condition == null)
        {
            condition = GameCompleteRequirement.createRequirement(type);
        }

        if (condition == null)
        {
            condition = ConsecutiveDaysCondition.createRequirement(type);
        }

        if (condition == null)
        {
            condition = TimespanCondition.createRequirement(type);
        }

        if (condition == null)
        {
            condition = WinRequirement.createRequirement(type);
        }

        if (condition == null)
        {
            condition = TimeOfDayTrigger.createRequirement(type);
        }

        if (condition == null)
        {
            condition = ConsumeCondition.createRequirement(type);
        }

        if (condition == null)
        {
            condition = SolveWordRegexTrigger.createRequirement(type);
        }

        if (condition == null)
        {
            condition = SolveWordStrikesTrigger.createRequirement(type);
        }

        if (condition == null)
        {
            condition = InventoryRequirement.createRequirement(type);
        }

        if (condition == null)
        {
            condition = UniqueValuesTrigger.createRequirement(type);
        }

        if (condition == null)
        {
            condition = GamesCompleteDaysOfWeekRequirement.createRequirement(type);
        }

        return condition;
    }

    /**
     * Only hiding default constructor.
     */
    protected MissionRequirement()
    {
    }

    /**
     * Checks if this condition class is matching the event's class.
     */
    protected boolean matchesOwner(MissionEvent event)
    {
        // Requires exact class equality, so a subclass of a requirement does not match events
        // owned by its parent class.
        return event != null && this.getClass() == event.getOwner();
    }

    /**
     * Adds the given amount to the requirement progress.
     */
    protected void addProgress(int delta)
    {
        // Negative deltas are ignored, so addProgress never lowers progress.
        progress += Math.max(delta, 0);
    }

    protected void setProgress(int total)
    {
        // Can lower progress, but never below zero.
        progress = Math.max(total, 0);
    }

    /**
     * Reveals the requirement completion state.
     *
     * @return <code>true</code> if progress is equal to or greater than the target or if it has been completed
     *         remotely, <code>false</code> otherwise
     */
    public boolean isDone()
    {
        // Note that getProgress() is limited to the target.
        return progress >= target || isCompletedRemotely();
    }

    /**
     * Only make sense to check if local progress is used.
     *
     * @return <code>true</code> if local progress is equal to or greater than the target, <code>false</code> otherwise
     */
    public boolean isCountReached()
    {
        // Unlike isDone, this is false for remotely completed requirements. MissionManager uses it
        // to turn in a mission whose local count reached the target even when onEvent returned
        // false.
        return progress >= target && !isCompletedRemotely();
    }

    /**
     * If a requirement was completed remotely, local progress measurements do not make any sense. The default value is
     * false.
     *
     * @return <code>true</code> if the requirement was reported completed by the server.
     *         <code>false</code> otherwise
     */
    public boolean isCompletedRemotely()
    {
        return completedRemotely;
    }

    /** Returns the target. */
    public int getTarget()
    {
        return target;
    }

    /** Returns the current progress. */
    public int getProgress()
    {
        // Capped at the target while the raw value may exceed it. Example: target 5 and progress 7
        // return 5.
        return Math.min(progress, target);
    }

    /**
     * Loads the description and count.
     */
    public void load(JSONObject requirement)
    {
        this.description = requirement.optString("description");
        // A missing count gives 0, so such a requirement is done from the start (0 >= 0).
        this.target = requirement.optInt("count");
    }

    /**
     * Overrides the progress and completion status with the response after an update operation from the server.
     *
     * @param update
     *        the progress definition received from the server when a mission is completed.
     */
    public void applyServerState(JSONObject update)
    {
        // "count" overwrites progress and may lower it.
        if (update.has("count"))
        {
            // Overwrite local progress with server progress.
            progress = update.optInt("count");
        }

        // The presence of "complete" alone, with any value, marks the requirement done. It is
        // checked after "count", so it wins over it.
        if (update.has("complete"))
        {
            // overwrite all completion with definite completion statement.
            completedRemotely = true;
            progress = target;
        }
    }

    /**
     * Returns a JSON object containing the status of the condition. If complete, only the completion state will be
     * returned, if not yet complete, only the latest progress.
     */
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();

        try
        {
            // Completed requirements only report their completion.
            if (isDone() || completedRemotely)
            {
                json.put("complete", 1);
            }
            else
            {
                json.put("count", progress);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Event listener.
     */
    public abstract boolean onEvent(MissionEvent event);
}
