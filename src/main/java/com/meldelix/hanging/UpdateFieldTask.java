/*
 * Carries a single key and value to UpdateFieldRequest and returns null for any reply, so the Void
 * callback receives no data.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONObject;

public class UpdateFieldTask extends WebServiceTask<Void> {
    public UpdateFieldTask(Context context, String key, String value, Callback4<Void> callback)
    {
        super(context, callback);

        this.key = key;
        this.value = value;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new UpdateFieldRequest(this);
    }

    @Override
    protected Void parseJsonObject(JSONObject jsonObject)
    {
        return null;
    }

    /**
     * UpdateFieldRequest reads these as the query parameter's name and value.
     */
    String key;
    String value;
}
