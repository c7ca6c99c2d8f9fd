package com.meldelix.hanging;

import android.content.Context;
import android.util.Log;

import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFMissionResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the current mission level and the mission list, feeds events to every requirement, and
 * forwards turn-ins and completions to the event tracker. The list is only ever replaced as a
 * whole in applyMissionData and is kept sorted by ascending id.
 */
public class MissionManager extends UserDataLoader implements MissionProvider
{
    private static String                   TAG               = MissionManager.class.getSimpleName();

    /**
     * Shared, stateless comparator that orders missions by ascending id.
     */
    private static Comparator<Mission>      missionComparator = new MissionLevelComparator();

    private MissionLevel                    level;
    private List<Mission>                   missions;

    /*
     * (non-Javadoc)
     * @see com.meldelix.hanging.MissionProvider#setContext(android.content.Context)
     */
    @Override
    public void setContext(Context context)
    {
        super.setContext(context);
        // MissionTracker needs a context to swap the description of mission 15, so it is handed
        // the same context as this manager.
        MissionTracker.getInstance().setContext(context);
    }

    /*
     * (non-Javadoc)
     * @see com.meldelix.hanging.MissionProvider#updateMissions(android.content.Context, com.meldelix.hanging.MissionEvent,
     * com.meldelix.hanging.MissionListener)
     */
    @Override
    public void updateMissions(Context context, MissionEvent missionEvent, MissionListener listener)
    {
        // Three outcomes: with no data the listener gets error 1, with a null event it gets error
        // 2, and at or above the configured maximum level nothing happens and the listener is
        // never called. A null level counts as below the maximum.
        if (missions == null)
        {
            // Missions have not been loaded yet
            if (listener != null)
                listener.onError(1, "Mission data not available yet.");
        }
        else if (level == null || level.getLevel() < WFAppConfig.getMaxMissionLevel())
        {
            if (missionEvent == null)
            {
                // Error - invalid event
                if (listener != null)
                    listener.onError(2, "Task parameters is null.");
            }
            else
            {
                // Pre-allocate the size of the list.
                List<Mission> newlyCompletedMissions = new ArrayList<Mission>(missions.size());
                // Process each mission from the mission manager.
                for (Mission mission : missions)
                {
                    // Null entries in the list are skipped.
                    if (mission != null)
                    {
                        // Sampled before the requirements see the event, so newlyCompleted only
                        // reports a change caused by this event.
                        boolean alreadyComplete = mission.isCompleted();

                        // Sample the mission's progress before we overwrite it
                        int oldMissionProgress = mission.getProgress();
                        // done becomes true when any requirement accepted the event or has reached
                        // its count. A single win step is enough, so turnInMission runs on every
                        // accepted event, not only when the whole mission completes.
                        boolean done = false;
                        for (MissionRequirement req : mission.getRequirements())
                        {
                            if (req != null)
                            {
                                /*
                                 * Non-short-circuit OR here so that every requirement receives the event.
                                 */
                                done |= req.onEvent(missionEvent);
                                // Also check if a progress requirement was completed although done is false
                                if (!done && req.isCountReached())
                                    done = true;
                            }
                        }

                        // If the progress before was 0, but now is > 0, this mission has started
                        if (oldMissionProgress == 0 && mission.getProgress() > 0)
                        {
                            // Fires only on the step from zero to non-zero summed progress.
                            ServiceLocator.getAnalytics().logSessionEvent("missions",
                                    mission.getName(),
                                    "started",
                                    null,
                                    null,
                                    "1",
                                    null);
                        }

                        // A new mission is completed if was not already completed, but now is
                        boolean newlyCompleted = !alreadyComplete && mission.isCompleted();

                        // If this is a newly completed mission,
                        if (newlyCompleted)
                        {  // Add it to the list of newly completed missions
                            newlyCompletedMissions.add(mission);
                        }
                        if (done)
                        {
                            // Sends the current requirement state to the server. With a null
                            // callback the outcome reaches only the onMissionCompleted hook.
                            turnInMission(context, mission, newlyCompleted, null);
                        }
                    }
                }

                // The listener gets the list even when it is empty.
                if (listener != null)
                    listener.onMissionsUpdated(newlyCompletedMissions);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.meldelix.hanging.MissionProvider#loadMissions(java.lang.String, java.lang.String)
     */
    @Override
    public void loadMissions(String level, String missions)
    {
        // Both strings are required. A null in either, or malformed JSON, leaves the current level
        // and missions unchanged.
        if (level != null && missions != null)
        {
            try
            {
                MissionLevel parsedLevel = ServiceLocator2.getApiResponseParser().parseLevel(new JSONObject(level));
                List<Mission> parsedMissions = ServiceLocator2.getApiResponseParser().parseMissions(
                        new JSONObject(missions));
                // Parsing runs outside the lock; only the swap in applyMissionData is
                // synchronized.
                applyMissionData(parsedLevel, parsedMissions);
            }
            catch (JSONException e)
            {
                // Level parsing failed.
                Log.e(TAG, "Failed to parse mission level or mission data.", e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.meldelix.hanging.MissionProvider#getLevel()
     */
    @Override
    public synchronized MissionLevel getLevel()
    {
        return level;
    }

    /*
     * (non-Javadoc)
     * @see com.meldelix.hanging.MissionProvider#getMissions()
     */
    @Override
    public synchronized List<Mission> getMissions()
    {
        // Returns the stored list itself, the same instance updateMissions walks.
        return missions;
    }

    /**
     * A null argument keeps the existing value, so a result that carries only a level leaves the
     * missions in place. The list passed in is stored and sorted in place. The tracker
     * notification runs on every call, even when both arguments are null.
     */
    synchronized void applyMissionData(MissionLevel lvl, List<Mission> missions)
    {
        if (lvl != null)
            this.level = lvl;
        if (missions != null)
        {
            this.missions = missions;
            // Keep the list sorted by mission id.
            Collections.sort(this.missions, missionComparator);
        }

        // Check for Dog mission tracking purposes
        MissionTracker.getInstance().notifyDogMissions(this.missions);
    }

    /**
     * Implement this hook to take some action on mission completion.
     *
     * @param context
     *        - the context
     * @param mission
     *        - the completed mission
     * @param bought
     *        - flag that tells whether the mission was bought or not
     */
    protected void onMissionCompleted(Context context, Mission mission, boolean bought)
    {

    }

    /**
     * Static helper used by MissionResultCallback2. result must be non-null. mission may be null,
     * in which case only the level-up event is sent.
     */
    static void trackResult(Mission mission, boolean bought, WFMissionResult result)
    {
        if (mission != null)
        {
            String missionAction = bought ? "buyout" : "turned_in";
            ServiceLocator.getAnalytics().logSessionEvent("missions",
                    mission.getName(),
                    missionAction,
                    null,
                    null,
                    "1",
                    null);
        }

        // If there was a level up, track that as well
        if (result.getLevelUp() != null)
        {
            LevelUpReward2 reward = result.getLevelUp();
            // These stay empty when the reward has neither positive coins nor an item, or when the
            // result carries no level.
            String rewardTitle = "";
            String rewardValue = "";
            String newLevel = "";

            // Fill the level up variables with either the coin reward if available or item reward, but not both
            if (reward.getCoins() > 0)
            {
                // Coins win: an item is reported only when coins are zero or less.
                rewardTitle = "reward_coin";
                rewardValue = String.valueOf(reward.getCoins());
            }
            else if (reward.getItem() != null)
            {
                rewardTitle = "reward_item";
                rewardValue = reward.getItem();
            }

            // Figure out the new level
            if (result.getLevel() != null)
            {
                newLevel = String.valueOf(result.getLevel().getLevel());
            }

            ServiceLocator.getAnalytics().logSessionEvent("missions",
                    "level",
                    rewardTitle,
                    rewardValue,
                    null,
                    newLevel,
                    null);
        }
    }

    /**
     * Complete a mission, either on completion or if the user bought it out.
     *
     * @param context
     *        - the context
     * @param mission
     *        - the mission to complete
     * @param bought
     *        - flag that tells whether the mission was bought or not
     */
    private void turnInMission(final Context context, final Mission mission, final boolean bought, final ResultCallback4<Void> callback)
    {
        // The callback may be null. A null mission is reported only through it.
        if (mission == null)
        {
            // Call completion immediately with error
            if (callback != null)
                callback.onError(null, "Mission object is null");
        }
        else
        {
            // pass on to the mission turn in api request
            final Callback4<Void> remoteCallback = new MissionTurnInCallback(this, callback,
                context, mission, bought);
            // Uses the manager's stored context from getContext(). The context argument is only
            // carried to the callback for onMissionCompleted.
            ServiceLocator2.getHangmanApi().turnInMission(getContext(), mission.getName(),
                mission.getRequirementsJson(), remoteCallback, ThreadMode2.BackgroundThreadCallbackToUI);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.meldelix.hanging.MissionProvider#completeMission(android.content.Context, com.meldelix.hanging.Mission, boolean,
     * com.meldelix.hanging.ResultCallback4)
     */
    @Override
    public void completeMission(final Context context, final Mission mission, final boolean bought, final ResultCallback4<WFMissionResult> callback)
    {
        // A null mission is reported only through the callback and sends no request.
        if (mission == null)
        {
            // Call completion immediately with error
            if (callback != null)
                callback.onError(null, "Mission object is null");
        }
        else
        {
            // pass on to the mission result api request
            final Callback4<WFMissionResult> remoteCallback = new MissionResultCallback2(this, callback,
                bought, context, mission);
            // bought goes both to the server and to the callback, which uses it for buyout
            // handling and analytics.
            ServiceLocator2.getHangmanApi().sendMissionCompletion(getContext(), mission.getName(), bought, remoteCallback, ThreadMode2.BackgroundThreadCallbackToUI);
        }
    }

    /**
     * False before missions are loaded. True as soon as one mission reports all requirements done.
     */
    @Override
    public boolean hasCompletedMissions()
    {
        if (missions != null)
        {
            for (Mission mission : missions)
            {
                if (mission.isCompleted())
                {
                    return true;
                }
            }
        }
        return false;
    }
}
