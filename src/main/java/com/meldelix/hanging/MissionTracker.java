/*
 * Lazily created singleton that holds an Android Context. filterDescription uses that context to
 * replace the description of mission id 15 with a string resource. notifyDogMissions sends a
 * "getgames" visit event through the mission provider while that mission is incomplete. setContext
 * must run before filterDescription meets id 15, because the context is then used to load the
 * string.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.List;

public class MissionTracker
{
    public static MissionTracker instance;
    public Context context;

    public static MissionTracker getInstance()
    {
        if (instance == null)
        {
            instance = new MissionTracker();
        }
        return instance;
    }

    private MissionTracker()
    {
        // Empty Constructor
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public String filterDescription(int missionId, String missionDescription)
    {
        // Change the description of the Get Games mission
        if (missionId == 15)
        {
            return context.getString(StringResourceIds.txt_mission_filtered_description_dog_button);
        }
        return missionDescription;
    }

    public boolean notifyDogMissions(List<Mission> missions)
    {
        boolean sent = false;

        if (missions != null)
        {
            for (Mission mission : missions)
            {
                // Each incomplete mission with id 15 sends one event, so duplicate entries in the
                // list send it more than once; the return value tells whether any event was sent.
                if (mission != null)
                {
                    // Check for mission Get Games, which is Mission 15
                    if (mission.getId() == 15 && !mission.isCompleted())
                    {
                        // Send the get games event
                        ServiceLocator2.getMissionProvider().updateMissions(null, VisitTrigger.visitEvent("getgames"), null);
                        sent = true;
                    }
                }
            }
        }

        return sent;
    }
}
