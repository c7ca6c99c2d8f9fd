/*
 * Carries an optional game id to CheckinRequest2 and yields null as its result, so callers get no
 * data from the reply.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONObject;

public class CheckinTask2 extends WebServiceTask<Void> {
    /**
     * A value of zero or less means no game, and the request then leaves out game_id.
     */
    long gameId = -1;

    public CheckinTask2(Context context, long gameId, Callback4<Void> callback)
    {
        super(context, callback);

        this.gameId = gameId;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new CheckinRequest2(this);
    }

    @Override
    protected Void parseJsonObject(JSONObject jsonObject)
    {
        return null;
    }
}
