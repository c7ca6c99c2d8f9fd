package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFMissionResult;

import java.util.List;

/**
 * Contract between mission event sources and the mission state. MissionManager is the
 * implementation in this package.
 */
public interface MissionProvider
{

    /**
     * In MissionManager this also sets the MissionTracker context, which mission descriptions
     * depend on.
     */
    public abstract void setContext(Context context);

    /**
     * Provider method to notify the internal mission status a new event. You are generally warned when a mission
     * completes through the provided listener.
     *
     * @param context
     * @param missionEvent
     * @param listener
     */
    public abstract void updateMissions(Context context, MissionEvent missionEvent, MissionListener listener);

    /**
     * Initializes the mission component with level and missions data. This is usually called from user model data
     * refreshes.
     *
     * @param level
     *        the JSON definition of the level
     * @param missions
     *        the JSON definition of the user's active missions
     */
    public abstract void loadMissions(String level, String missions);

    /**
     * Provider for the current level object after initialization.
     */
    public abstract MissionLevel getLevel();

    /**
     * Gets a sorted list of missions.
     *
     * @return sorted list of current missions
     */
    public abstract List<Mission> getMissions();

    /**
     * @param bought
     * @param mission
     * @param completionCallback
     */
    public abstract void completeMission(final Context context,
        final Mission mission,
        final boolean bought,
        final ResultCallback4<WFMissionResult> completionCallback);

    /**
     * False before missions are loaded. True when any mission has all requirements done.
     */
    public abstract boolean hasCompletedMissions();

}
