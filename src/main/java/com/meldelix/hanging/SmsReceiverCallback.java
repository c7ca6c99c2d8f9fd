/*
 * Handles the validation answer for an SMS received during ATT billing. A true answer records the
 * validation and calls startPurchase again with the pending item, which now skips the confirmation
 * dialog. A false answer or a failure reports the pending SKU as failed.
 */
package com.meldelix.hanging;

import android.content.Context;

class SmsReceiverCallback extends ServiceCallback
{
    final BillingFragment fragment;

    SmsReceiverCallback(BillingFragment fragment, Context context, ResultCallback4 callback)
    {
        super(context, callback);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int callId, Object result)
    {
        onSmsValidated(callId, (Boolean)result);
    }

    @Override
    public void onResult(int callId, Object result)
    {
        onSmsValidationStart(callId, (Boolean)result);
    }

    public void onSmsValidationStart(int callId, Boolean result)
    {
    }

    public void onSmsValidated(int callId, Boolean result)
    {
        if (result)
        {
            fragment.attState.smsValidated = true;
            // Needs attState.pendingPurchase to be set, which startPurchase's ATT branch does
            // before any validation.
            fragment.startPurchase(fragment.attState.pendingPurchase);
        }
        else
        {
            fragment.view.onPurchaseFailed(fragment.attState.pendingPurchase.getCode());
        }
    }

    @Override
    public void onFailure(int callId, ErrorCode2 error, String message)
    {
        fragment.view.onPurchaseFailed(fragment.attState.pendingPurchase.getCode());
    }
}
