/*
 * Carries an optional mission name and status to SetMissionRequest. Because that request declares
 * no response payload, the JSON parser here is not expected to be reached.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONObject;

public class SetMissionTask extends WebServiceTask<Void> {
    String mission;
    String status;

    public SetMissionTask(Context context, String mission, String status, Callback4<Void> callback)
    {
        super(context, callback);

        this.mission = mission;
        this.status = status;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new SetMissionRequest(this);
    }

    @Override
    protected Void parseJsonObject(JSONObject jsonObject)
    {
        // With assertions enabled, this fails fast if JSON ever arrives; otherwise null is
        // returned.
        assert false : "JSON not supported by service";
        return null;
    }
}
