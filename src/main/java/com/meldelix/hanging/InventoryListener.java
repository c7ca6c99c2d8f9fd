/*
 * Forwards the Google setup result to InventoryCheckRunnable on the main thread, where UI work is
 * allowed.
 */
package com.meldelix.hanging;

class InventoryListener implements SetupFinishedListener
{
    final BillingFragment fragment;

    InventoryListener(BillingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSetupFinished(final ErrorInfo result)
    {
        ThreadHelper.postToMainThread(new InventoryCheckRunnable(this, result));
    }
}
