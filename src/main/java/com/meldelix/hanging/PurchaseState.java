/*
 * ATT purchase progress; smsReceiverRegistered is static and shared by every instance.
 */
package com.meldelix.hanging;

class PurchaseState
{
    static boolean smsReceiverRegistered = false;
    boolean smsValidated = false;
    String carrierId;
    PricedItem pendingPurchase;
}
