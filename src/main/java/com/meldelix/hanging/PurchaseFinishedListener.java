package com.meldelix.hanging;

/**
 * Told when a purchase flow started by the billing helper has finished. purchase is null when
 * nothing was bought.
 */
public interface PurchaseFinishedListener
{
    void onPurchaseFinished(ErrorInfo result, Purchase purchase);
}
