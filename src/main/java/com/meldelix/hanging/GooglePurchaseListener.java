package com.meldelix.hanging;

/**
 * Google purchase result. A failure reports failed, response code 1 reports cancelled, and
 * anything else is consumed.
 */
class GooglePurchaseListener implements PurchaseFinishedListener
{
    final BillingFragment fragment;

    GooglePurchaseListener(BillingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPurchaseFinished(ErrorInfo result, Purchase purchase)
    {
        // purchase can be null, so the product id falls back to null in the failure branch.
        if (result.isFailure())
        {
            fragment.view.onPurchaseFailed(purchase != null ? purchase.getProductId() : null);
        }
        else if (result.getResponseCode() == 1)
        {
            fragment.view.onPurchaseCancelled(purchase.getProductId());
        }
        else
        {
            // The progress shows while the purchase is consumed; a failed or cancelled one ends
            // at once, so it would dismiss the progress before it is up.
            fragment.view.showMessage(purchase.getProductId());
            fragment.consumePurchase(purchase, false);
        }
    }
}
