/*
 * A request task whose response carries no result: it supplies VoidTaskHandler as its parameters
 * and parses any JSON response to null.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONObject;

public class VoidRequest extends WebServiceTask<Void>
{
    public VoidRequest(final Context context, final Callback4<Void> callback) {
        super(context, callback);
    }

    @Override
    protected TaskParameters createParameters() {
        return new VoidTaskHandler(this);
    }

    @Override
    protected Void parseJsonObject(final JSONObject jsonObject) {
        return null;
    }
}
