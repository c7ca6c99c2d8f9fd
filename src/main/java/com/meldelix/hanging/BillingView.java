/*
 * Callbacks through which BillingFragment reports store readiness, errors, progress and purchase
 * outcomes by SKU.
 */
package com.meldelix.hanging;

public interface BillingView
{
    void onBillingReady();
    void showStoreError(BillingError error);
    void showMessage(String sku);
    void onPurchaseFailed(String sku);
    void onPurchaseSucceeded(String sku);
    void onPurchaseCancelled(String sku);
}
