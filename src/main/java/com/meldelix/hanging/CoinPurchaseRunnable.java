/*
 * Runnable that shows the coin store's purchase-unsupported dialog on the customize store
 * fragment, using the customize-fragment dialog id.
 */
package com.meldelix.hanging;

class CoinPurchaseRunnable implements Runnable {
    final CustomizeStoreFragment owner;

    CoinPurchaseRunnable(CustomizeStoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BaseDialogFragment chatError = ServiceLocator2.getCoinStore().createDialog(HangingDialogId.HangingCustomizeFragment_CoinPurchaseUnsupported.getId());
        this.owner.showDialog(chatError);
    }
}
