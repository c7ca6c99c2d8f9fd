/*
 * Mutable record of the current Amazon purchase, shared with its listener.
 */
package com.meldelix.hanging;

import com.amazon.device.iap.PurchasingListener;

class AmazonPurchaseState
{
    String requestId;
    String userId;
    String receiptId;
    String sku;
    PurchasingListener listener;
}
