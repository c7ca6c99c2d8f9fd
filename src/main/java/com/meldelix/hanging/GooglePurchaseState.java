/*
 * Google billing helper and purchase listener; the helper is null until initBillingHelper.
 */
package com.meldelix.hanging;

class GooglePurchaseState
{
    BillingHelper helper;
    PurchaseFinishedListener listener;
}
