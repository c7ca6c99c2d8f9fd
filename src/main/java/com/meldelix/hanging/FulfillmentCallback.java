/*
 * Completes an Amazon purchase after the server's fulfilment call. On success it marks the receipt
 * FULFILLED with Amazon and reports the SKU as purchased. On failure it marks the receipt
 * UNAVAILABLE and reports the SKU as failed. The SKU is read from the fragment's amazonState when
 * the answer arrives, not captured with the receipt.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;

class FulfillmentCallback extends ServiceCallback
{
    final AmazonPurchasingListener listener;
    final Receipt receipt;

    FulfillmentCallback(AmazonPurchasingListener listener, Context context, ResultCallback4 callback, Receipt receipt)
    {
        super(context, callback);
        this.listener = listener;
        this.receipt = receipt;
    }

    @Override
    public void onSuccess(int callId, Object result)
    {
        onFulfilled(callId, (Boolean)result);
    }

    @Override
    public void onResult(int callId, Object result)
    {
        onFulfillmentStart(callId, (Boolean)result);
    }

    /**
     * Progress results delivered through onResult are ignored.
     */
    public void onFulfillmentStart(int callId, Boolean result)
    {
    }

    public void onFulfilled(int callId, Boolean result)
    {
        // Amazon is told the outcome in both paths so that the receipt does not stay pending.
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
        listener.fragment.view.onPurchaseSucceeded(listener.fragment.amazonState.sku);
    }

    @Override
    public void onFailure(int callId, ErrorCode2 error, String message)
    {
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.UNAVAILABLE);
        listener.fragment.view.onPurchaseFailed(listener.fragment.amazonState.sku);
    }
}
