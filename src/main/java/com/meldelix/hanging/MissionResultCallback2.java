package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFMissionResult;

/**
 * Handles the result of completeMission: it applies the server's level and missions, credits
 * coins, replays a buyout as a coin event, tracks analytics, then calls the caller's callback.
 */
class MissionResultCallback2 extends Callback4<WFMissionResult>
{
    final MissionManager owner;
    final ResultCallback4 callback;
    final boolean buyOut;
    final Context context;
    final Mission mission;

    MissionResultCallback2(MissionManager owner,
        final ResultCallback4 callback,
        final boolean buyOut,
        final Context context,
        final Mission mission)
    {
        this.owner = owner;
        this.callback = callback;
        this.buyOut = buyOut;
        this.context = context;
        this.mission = mission;
    }

    @Override
    public void onResponse(int requestId, int current, int total, boolean determinate, boolean ready, WFMissionResult result)
    {
        /* That's a no-op as it does nothing */
    }

    @Override
    public void onFailure(int requestId, ErrorCode2 errorCode, String message)
    {
        // Report the failure to the registered callback
        if (callback != null)
        {
            callback.onError(null, message);
        }
    }

    /**
     * Applied first so that the updateMissions call below runs against the list returned by the
     * server.
     */
    @Override
    public void onSuccess(int id, WFMissionResult result)
    {
        // Update the local level and mission data from the result.
        owner.applyMissionData(result.getLevel(), result.getMission());

        // Update the coins counter if the result contains a coin value
        if (result.getCoin() >= 0)
            ServiceLocator2.getSessionManager().saveCoins(result.getCoin());

        // The mission price is fed back to all missions as a "coins" consume event. This happens
        // before analytics and before the caller's callback.
        if (buyOut)
        {
            // A buyout consumes coins, which is an event other missions can track.
            // The listener is null because no updated missions are expected here.
            owner.updateMissions(context, ConsumeCondition.createConsumeEvent("coins", mission.getPrice()), null);
        }

        // Track the result in analytics.
        owner.trackResult(mission, buyOut, result);

        // Mission is set up, call registered callback
        if (callback != null)
        {
            callback.onComplete(result);
        }
    }
};
