package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * Billing outcomes for the customize store. Billing readiness is handed to the coin store, whose
 * isBillingAvailable lets the coins tab open. A purchase in progress shows a spinner; a finished
 * purchase reloads the user data so the coin bank shows the new balance.
 */
class StoreViewCallback implements BillingView {
    final CustomizeStoreFragment owner;
    final CoinStore coinStore;

    StoreViewCallback(CustomizeStoreFragment owner, CoinStore coinStore) {
        this.owner = owner;
        this.coinStore = coinStore;
    }

    @Override
    public void onBillingReady() {
        this.coinStore.setBillingAvailable(true);
    }

    @Override
    public void showStoreError(BillingError error) {
        this.coinStore.setBillingAvailable(false);
    }

    @Override
    public void showMessage(String sku) {
        if (this.owner.isAdded()) {
            this.owner.showDialog(WFNewAlertDialogFragment.newProgressDialog(this.owner.getContext(),
                    HangingDialogId.HangingCustomizeFragment_PurchasingCoins.getId(),
                    this.owner.getString(R.string.txt_purchase_in_progress)));
        }
    }

    @Override
    public void onPurchaseFailed(String sku) {
        if (this.owner.isAdded()) {
            this.owner.dismissDialog(HangingDialogId.HangingCustomizeFragment_PurchasingCoins.getId());
            this.owner.showDialog(WFNewAlertDialogFragment.newInstance(this.owner.getContext(),
                    HangingDialogId.HangingCustomizeFragment_CoinPackPurchaseError.getId(),
                    this.owner.getString(R.string.txt_oops),
                    this.owner.getString(R.string.txt_billing_purchase_error_message)));
        }
    }

    @Override
    public void onPurchaseSucceeded(String sku) {
        if (this.owner.isAdded()) {
            this.owner.dismissDialog(HangingDialogId.HangingCustomizeFragment_PurchasingCoins.getId());
        }
        ServiceLocator2.getGameManager().loadUserData(this.owner.userDataCallback);
    }

    @Override
    public void onPurchaseCancelled(String sku) {
        if (this.owner.isAdded()) {
            this.owner.dismissDialog(HangingDialogId.HangingCustomizeFragment_PurchasingCoins.getId());
        }
    }
}
