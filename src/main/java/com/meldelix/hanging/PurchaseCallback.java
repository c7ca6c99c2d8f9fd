/*
 * Finishes an unlock purchase in the customize store. Both outcomes dismiss the unlock-in-progress
 * dialog and resync the grid's purchased ids from ownedItemKeys before refreshing the grid and
 * coin bank. Failure also shows an unlock-failed alert, while success removes the product from the
 * deal items and reports the spent coins to missions.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class PurchaseCallback implements ResultCallback4 {
    final StoreItem product;
    final CustomizeStoreFragment owner;

    PurchaseCallback(CustomizeStoreFragment owner, StoreItem storeItem) {
        this.owner = owner;
        this.product = storeItem;
    }

    @Override
    public void onComplete(Object result) {
        WFBuyCoinProductResult coinBundle = (WFBuyCoinProductResult)result;
        this.handlePurchase(coinBundle);
    }

    @Override
    public void onError(ErrorCode code, String message) {
        this.owner.dismissDialog(HangingDialogId.HangingCustomizeFragment_UnlockInProgress.getId());
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newInstance(this.owner.getContext(),
                HangingDialogId.HangingCustomizeFragment_UnlockFailed.getId(),
                this.owner.getString(R.string.txt_could_not_unlock_at_this_time_title),
                this.owner.getString(R.string.txt_could_not_unlock_at_this_time_message));
        this.owner.showDialog(dialog);
        this.owner.itemGrid.setPurchasedProductIds(CustomizeStoreFragment.ownedItemKeys());
        this.owner.itemGrid.refresh();
        this.owner.refreshCoinBank();
    }

    public void handlePurchase(WFBuyCoinProductResult coinBundle) {
        this.owner.dismissDialog(HangingDialogId.HangingCustomizeFragment_UnlockInProgress.getId());
        this.owner.dealItems.remove(coinBundle.getProductKey());

        // The coin delta is made positive for the consume event; for example, a delta of -250
        // reports 250 coins.
        ConsumeEvent consumeEvent = ConsumeCondition.createConsumeEvent("coins", Math.abs(coinBundle.getCoinDelta()));
        ServiceLocator2.getMissionProvider().updateMissions(this.owner.getActivity(), consumeEvent, this.owner);

        this.owner.itemGrid.setPurchasedProductIds(CustomizeStoreFragment.ownedItemKeys());

        // On the Deals tab refreshGrid runs after the key was removed from dealItems; every other
        // tab, including any not listed, selects the bought product instead.
        switch (this.owner.currentTab) {
            case Deals:
                this.owner.refreshGrid();
                break;
            case Avatars:
            case Balloons:
            case Backgrounds:
            default:
                this.owner.itemGrid.setSelectedProduct(this.product);
                break;
        }
        this.owner.itemGrid.refresh();
        this.owner.refreshCoinBank();
    }
}
