package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a Google Play purchase to the server, which checks it against its signature: the
 * purchase data as the store returned it, and that signature. Any JSON reply means the purchase
 * was accepted; 412 means the server already holds it, which is reported as PreconditionFailed.
 */
public class ValidatePhoneTask extends WebServiceTask<Boolean>
{
    final String TAG3 = ValidatePhoneTask.class.getName();

    final String purchaseData;
    final String signature;

    public ValidatePhoneTask(Context context, String purchaseData, String signature, Callback4<Boolean> callback)
    {
        super(context, callback);
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new ValidatePhoneRequest(this);
    }

    @Override
    protected Boolean parseJsonObject(JSONObject jsonObject)
    {
        return true;
    }

    @Override
    protected ErrorCode2 mapErrorCode2(int code)
    {
        if (code == 412)
        {
            return ErrorCode2.PreconditionFailed;
        }
        return super.mapErrorCode2(code);
    }

    /**
     * The product and order ids are read from the purchase data; unreadable data leaves them out.
     */
    String readPurchaseField(String name)
    {
        try
        {
            return new JSONObject(purchaseData).optString(name, null);
        }
        catch (JSONException e)
        {
            return null;
        }
    }
}
