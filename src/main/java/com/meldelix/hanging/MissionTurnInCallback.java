package com.meldelix.hanging;

import android.content.Context;

/**
 * Handles the result of a turn-in request. On success it runs the owner's onMissionCompleted hook
 * and then the caller's callback. On failure only the callback runs.
 */
class MissionTurnInCallback extends Callback4<Void>
{
    final MissionManager owner;
    final ResultCallback4 callback;
    final Context context;
    final Mission mission;
    final boolean buyOut;

    MissionTurnInCallback(MissionManager owner,
        final ResultCallback4 callback,
        final Context context,
        final Mission mission,
        final boolean buyOut)
    {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
        this.mission = mission;
        this.buyOut = buyOut;
    }

    @Override
    public void onResponse(int requestId, int current, int total, boolean determinate, boolean ready, Void result)
    {
        /* That's a no-op as it does nothing */
    }

    @Override
    public void onFailure(int requestId, ErrorCode2 errorCode, String message)
    {
        // Report the failure to the registered callback
        if (callback != null)
        {
            // Only the server message is passed on; the error code is dropped.
            callback.onError(null, message);
        }
    }

    @Override
    public void onSuccess(int id, Void result)
    {
        // Now apply mission specifics after successful update.
        owner.onMissionCompleted(context, mission, buyOut);

        // Mission is set up, call registered callback
        if (callback != null)
        {
            callback.onComplete(result);
        }
    }
};
