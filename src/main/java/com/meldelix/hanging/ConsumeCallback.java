/*
 * Receives the server's answer to BillingFragment.consumePurchase and then consumes the Google
 * purchase through the fragment's billing helper. A successful validation consumes it with
 * ConsumeSuccessCallback, which reports the product. A PreconditionFailed failure consumes it with
 * ConsumeErrorCallback. Any other failure leaves the purchase unconsumed.
 */
package com.meldelix.hanging;

import android.content.Context;

class ConsumeCallback extends ServiceCallback
{
    final Purchase purchase;
    final BillingFragment fragment;

    ConsumeCallback(BillingFragment fragment, Context context, ResultCallback4 callback, Purchase purchase)
    {
        super(context, callback);
        this.fragment = fragment;
        this.purchase = purchase;
    }

    @Override
    public void onSuccess(int callId, Object result)
    {
        onPurchaseValidated(callId, (Boolean)result);
    }

    @Override
    public void onResult(int callId, Object result)
    {
        onConsumeStart(callId, (Boolean)result);
    }

    public void onConsumeStart(int callId, Boolean result)
    {
    }

    @Override
    public void onFailure(int callId, ErrorCode2 error, String message)
    {
        // The base handler runs first for every failure.
        super.onFailure(callId, error, message);
        if (error == ErrorCode2.PreconditionFailed)
        {
            fragment.googleState.helper.consumeAsync(purchase, new ConsumeErrorCallback(this));
        }
    }

    public void onPurchaseValidated(int callId, Boolean result)
    {
        fragment.googleState.helper.consumeAsync(purchase, new ConsumeSuccessCallback(this));
    }
}
