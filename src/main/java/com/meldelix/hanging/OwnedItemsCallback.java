/*
 * Consumes every purchase still owned after setup, passing itemAlreadyOwned as true, then tells
 * the view that billing is ready. The consumes finish later, after readiness has been reported.
 */
package com.meldelix.hanging;

class OwnedItemsCallback implements InventoryCallback
{
    final InventoryCheckRunnable parent;

    OwnedItemsCallback(InventoryCheckRunnable parent)
    {
        this.parent = parent;
    }

    @Override
    public void onInventoryResult(ErrorInfo result, Inventory inventory)
    {
        for (Purchase purchase : inventory.getPurchases())
        {
            parent.listener.fragment.consumePurchase(purchase, true);
        }
        parent.listener.fragment.view.onBillingReady();
    }
}
