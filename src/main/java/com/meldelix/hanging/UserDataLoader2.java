/*
 * Applies a map of update parameters to the owner fragment through refreshGameState. When the game
 * manager has pending updates, run shows an updating progress dialog and syncs the inventory of
 * the owner's current game. On success or error alike it then dismisses the dialog and applies the
 * parameters. Without pending updates it applies them at once.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.List;
import java.util.Map;

class UserDataLoader2 implements Runnable {

    final AbstractGameFragment owner;
    /**
     * Raw map passed unchanged to refreshGameState.
     */
    final Map updateParams;

    UserDataLoader2(AbstractGameFragment owner, Map updateParams) {
        this.owner = owner;
        this.updateParams = updateParams;
    }

    final void applyUserData() {
        owner.refreshGameState(updateParams);
    }

    @Override
    public void run() {

        if (ServiceLocator2.getGameManager().hasPendingUpdates()) {

            // Both sync callbacks dismiss this dialog by the same request code before applying the
            // update.
            WFNewAlertDialogFragment newAlertDialogFragment = WFNewAlertDialogFragment.newProgressDialog(owner.getContext(), TextKey.WFGameFragment_UpdatingUserData.ordinal(), owner.getString(StringResourceIds.txt_updating));
            owner.showDialog(newAlertDialogFragment);

            ServiceLocator2.getGameManager().syncInventory(owner.getCurrentGameId(), new ResultCallback4<List<WFGameInventoryItem>>() {
                @Override
                public void onComplete(List<WFGameInventoryItem> list) {
                    onInventoryLoaded(list);
                }

                public void onInventoryLoaded(List<WFGameInventoryItem> inventory) {
                    owner.dismissDialog(TextKey.WFGameFragment_UpdatingUserData.ordinal());
                    applyUserData();
                }

                @Override
                public void onError(ErrorCode errorCode, String error) {
                    // A failed sync still applies the parameters, so the refresh never depends on
                    // the sync succeeding.
                    owner.dismissDialog(TextKey.WFGameFragment_UpdatingUserData.ordinal());
                    applyUserData();
                }
            });

        } else {

            applyUserData();
        }

    }

}
