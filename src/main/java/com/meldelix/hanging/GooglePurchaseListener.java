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
        // purchase can be null, so the product id falls back to null here and in the failure
        // branch.
        fragment.view.showMessage(purchase == null ? null : purchase.getProductId());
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
            fragment.consumePurchase(purchase, false);
        }
    }
}
