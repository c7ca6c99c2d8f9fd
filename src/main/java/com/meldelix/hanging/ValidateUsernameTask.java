package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONObject;

/**
 * Sends the text message the carrier delivered after an AT&T SMS purchase request back to the
 * server, which completes that purchase. Any JSON reply means the purchase went through.
 */
public class ValidateUsernameTask extends WebServiceTask<Boolean>
{
    final String smsBody;

    public ValidateUsernameTask(Context context, String smsBody, Callback4<Boolean> callback)
    {
        super(context, callback);
        this.smsBody = smsBody;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new ValidateUsernameRequest(this);
    }

    @Override
    protected Boolean parseJsonObject(JSONObject jsonObject)
    {
        return true;
    }
}
