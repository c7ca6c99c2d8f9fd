/*
 * Fetches the GWF token reply through GwfTokenRequest and returns the JSON object unchanged as the
 * result, without parsing it.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONObject;

public class GwfTokenTask extends WebServiceTask<JSONObject> {

    public GwfTokenTask(Context context, Callback4<JSONObject> callback) {
        super(context, callback);
    }

    @Override
    protected TaskParameters createParameters() {
        return new GwfTokenRequest(this);
    }

    @Override
    protected JSONObject parseJsonObject(JSONObject jsonObject) {
        return jsonObject;
    }
}
