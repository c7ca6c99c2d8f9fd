/*
 * Holds the identifiers and signature of one purchase for PurchaseTransactionRequest to put in the
 * POST body. It returns true for any JSON reply it parses.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONObject;

public class PurchaseTransactionTask extends WebServiceTask<Boolean>
{
    /**
     * PurchaseTransactionRequest uses this tag when it logs a failure to build the body.
     */
    final String TAG3 = PurchaseTransactionTask.class.getName();

    final String productId;
    final String transactionId;
    final String userId;
    final String inAppSignature;

    public PurchaseTransactionTask(Context context, String productId, String transactionId, String userId, String inAppSignature, Callback4<Boolean> callback)
    {
        super(context, callback);

        this.productId = productId;
        this.transactionId = transactionId;
        this.userId = userId;
        this.inAppSignature = inAppSignature;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new PurchaseTransactionRequest(this);
    }

    @Override
    protected Boolean parseJsonObject(JSONObject jsonObject)
    {
            // The reply's content is not inspected, and any reply that reaches this parser is
            // reported as true.
            return true;
    }
}
