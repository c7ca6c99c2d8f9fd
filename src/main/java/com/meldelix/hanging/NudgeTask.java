/*
 * Sends a nudge for the game with the given ID and produces no result value.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONObject;

public class NudgeTask extends WebServiceTask<Void>
{
    long gameId;

    public NudgeTask(Context context, long gameId, Callback4<Void> callback)
    {
        super(context, callback);
        this.gameId = gameId;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new NudgeRequestBuilder(this);
    }

    @Override
    protected Void parseJsonObject(JSONObject object)
    {
        // It's illegal for JSON to be returned
        assert(false) : "JSON not supported by service";
        // Reached only when assertions are disabled, in which case the result is null.
        return null;
    }
}
