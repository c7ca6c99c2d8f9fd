/*
 * Handles the answer to the ATT validation that BillingFragment.submitAttPurchase requests, and
 * reports it against the code of attState.pendingPurchase. A true result shows a completion dialog
 * and reports success. A false result or an error reports failure, except that a sent SMS
 * validation request only shows a toast.
 */
package com.meldelix.hanging;

import android.widget.Toast;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class AttPurchaseCallback implements ResultCallback4
{
    final BillingFragment fragment;

    AttPurchaseCallback(BillingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result)
    {
        onValidationResult((Boolean)result);
    }

    @Override
    public void onError(ErrorCode code, String message)
    {
        // This code does not mean failure: the purchase waits for the SMS, and SmsReceiverCallback
        // continues the flow once validation is reported.
        if (code == ErrorCode.AttSmsValidationRequestSent)
        {
            Toast.makeText(fragment.getContext(), fragment.getString(StringResourceIds.txt_att_store_verification_message), Toast.LENGTH_SHORT).show();
        }
        else
        {
            fragment.view.onPurchaseFailed(fragment.attState.pendingPurchase.getCode());
        }
    }

    public void onValidationResult(Boolean success)
    {
        if (success)
        {
            fragment.showDialog(WFNewAlertDialogFragment.newInstance(fragment.getContext(),
                    TextKey.WFPaymentFragment_ATTPurchaseCompleted.ordinal(),
                    fragment.getString(StringResourceIds.txt_att_store_complete_title),
                    fragment.getString(StringResourceIds.txt_att_store_complete_message)));
            fragment.view.onPurchaseSucceeded(fragment.attState.pendingPurchase.getCode());
        }
        else
        {
            fragment.view.onPurchaseFailed(fragment.attState.pendingPurchase.getCode());
        }
    }
}
