/*
 * Runs on the main thread after Google billing setup. On success it queries owned items and
 * rebuilds the store listeners; otherwise it shows the cannot-connect dialog.
 */
package com.meldelix.hanging;

class InventoryCheckRunnable implements Runnable
{
    final InventoryListener listener;
    final ErrorInfo result;

    InventoryCheckRunnable(InventoryListener listener, ErrorInfo result)
    {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run()
    {
        if (result.isSuccess())
        {
            // OwnedItemsCallback later consumes leftover purchases and reports readiness.
            listener.fragment.googleState.helper.queryInventoryAsync(new OwnedItemsCallback(this));
            listener.fragment.initStoreListeners();
        }
        else {
            if (result.getResponseCode() == -1001)
            {
                listener.fragment.showBillingError();
            }
            else
            {
                listener.fragment.showBillingError();
            }
        }
    }
}
