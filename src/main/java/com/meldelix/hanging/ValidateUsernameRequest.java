/*
 * Builds the POST that ValidateUsernameTask sends to the configured server's mtx_transactions
 * path. The task's token goes along as the game_type query parameter, the SMS text goes in a JSON
 * body, and a JSON reply is expected.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts {"mtx_transaction":{"sms_message":…}} to mtx_transactions, next to the request that asked
 * for the text message (AttSmsTransactionRequest).
 */
class ValidateUsernameRequest extends TaskParameters
{
    final ValidateUsernameTask task;

    ValidateUsernameRequest(ValidateUsernameTask task)
    {
        super(task);
        this.task = task;
    }

    @Override
    public String getMethod()
    {
        return "POST";
    }

    @Override
    public String getUrl()
    {
        final String rootUrl = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
        final Map<String, String> query = new HashMap<String, String>();
        // The URL is formed as in ValidatePhoneRequest, so both requests reach the same endpoint.
        query.put("game_type", task.getToken());
        return task.buildUrl(rootUrl, "mtx_transactions", query);
    }

    @Override
    public PayloadType getBodyType()
    {
        return PayloadType.JSON;
    }

    @Override
    public String getBody()
    {
        String body = null;
        try
        {
            final JSONObject mtxTransaction = new JSONObject();
            // With org.json, put with a null value removes the key, so a null smsBody leaves an
            // empty mtx_transaction object.
            mtxTransaction.put("sms_message", task.smsBody);
            final JSONObject payload = new JSONObject();
            payload.put("mtx_transaction", mtxTransaction);
            body = payload.toString();
        }
        catch (JSONException e)
        {
            // the body stays null
        }
        return body;
    }

    @Override
    public PayloadType getResponseType()
    {
        return PayloadType.JSON;
    }
}
