/*
 * Receives Amazon in-app purchasing callbacks for a BillingFragment and writes the results into
 * the fragment's amazonState. A user-data response either marks billing ready or reports it
 * unsupported. A purchase response is matched against the request id that startPurchase recorded.
 * On success the receipt goes out through ServiceLocator2.getHangmanApi().fulfillAsync, and
 * FulfillmentCallback reports the outcome. Product-data and purchase-update responses are ignored.
 */
package com.meldelix.hanging;

import android.text.TextUtils;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

class AmazonPurchasingListener implements PurchasingListener
{
    final BillingFragment fragment;

    AmazonPurchasingListener(BillingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response)
    {
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response)
    {
        // A null response, or one whose id differs from amazonState.requestId, goes to the else
        // branch and is reported as failed.
        if (response != null && TextUtils.equals(fragment.amazonState.requestId, response.getRequestId().toString()))
        {
            Receipt receipt = response.getReceipt();
            // Statuses not listed in this switch fall through it and leave the view untouched.
            switch (response.getRequestStatus())
            {
                case SUCCESSFUL:
                {
                    fragment.amazonState.receiptId = receipt.getReceiptId();
                    fragment.amazonState.userId = response.getUserData().getUserId();
                    fragment.amazonState.sku = response.getReceipt().getSku();
                    // The callback keeps the receipt so that it can tell Amazon the fulfilment
                    // result once the server call answers.
                    FulfillmentCallback callback = new FulfillmentCallback(this, fragment.getContext(), null, receipt);
                    ServiceLocator2.getHangmanApi().fulfillAsync(
                            fragment.getContext(),
                            fragment.amazonState.sku,
                            fragment.amazonState.requestId,
                            fragment.amazonState.userId,
                            fragment.amazonState.receiptId,
                            callback,
                            ThreadMode2.BackgroundThreadCallbackToUI);
                    break;
                }
                case INVALID_SKU:
                case FAILED:
                {
                    fragment.view.onPurchaseCancelled(fragment.amazonState.sku);
                    break;
                }
            }
        }
        else
        {
            fragment.view.onPurchaseFailed(fragment.amazonState.sku);
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response)
    {
    }

    @Override
    public void onUserDataResponse(UserDataResponse response)
    {
        // A null response or any status other than SUCCESSFUL is treated as billing not supported.
        boolean success = response != null && response.getRequestStatus() == UserDataResponse.RequestStatus.SUCCESSFUL;
        if (success)
        {
            fragment.amazonState.userId = response.getUserData().getUserId();
            fragment.view.onBillingReady();
        }
        else {
            fragment.view.showStoreError(BillingError.BILLING_NOT_SUPPORTED);
        }
    }
}
