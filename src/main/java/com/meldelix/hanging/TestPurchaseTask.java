/*
 * Sends a test purchase of one product, together with its in-app signature, through
 * TestPurchaseRequest, and turns any parsed JSON reply into a Boolean result.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONObject;

public class TestPurchaseTask extends WebServiceTask<Boolean>
{
    final String TAG4 = TestPurchaseTask.class.getName();

    private final String testTransactionId = "transactionId.android.test.purchased";
    final String productId;
    final String inAppSignature;

    public TestPurchaseTask(Context context, String productId, String inAppSignature, Callback4<Boolean> callback)
    {
        super(context, callback);

        this.productId = productId;
        this.inAppSignature = inAppSignature;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new TestPurchaseRequest(this);
    }

    @Override
    protected Boolean parseJsonObject(JSONObject jsonObject)
    {
            // The reply body is not examined, so every reply that is parsed counts as true.
            return true;
    }
}
