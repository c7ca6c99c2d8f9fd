/*
 * Takes no inputs of its own: it only wires in CheckoutRequest through createParameters and
 * returns null for any reply, so the callback gets no data.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONObject;

public class CheckoutTask extends WebServiceTask<Void> {
    public CheckoutTask(Context context, Callback4<Void> callback)
    {
        super(context, callback);
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new CheckoutRequest(this);
    }

    @Override
    protected Void parseJsonObject(JSONObject jsonObject)
    {
        return null;
    }
}
