/*
 * Reports a failed move once the game's pending updates are settled. run syncs the inventory of
 * the owner's current game when the game manager has pending updates and calls showMoveError on
 * either outcome of that sync, or calls it at once otherwise. showMoveError closes the
 * sending-move dialog. Then, only while a game is open and the owner fragment is added, it shows
 * an out-of-sync alert for InvalidMove or a network-error alert for any other code and calls
 * handleGameStarted(false).
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.List;

class MoveErrorTask implements Runnable {

    final AbstractGameFragment owner;
    final ErrorCode moveResult;

    MoveErrorTask(AbstractGameFragment owner, ErrorCode moveResult) {
        this.owner = owner;
        this.moveResult = moveResult;
    }

    final void showMoveError() {

        // The dismissal comes before the check, so the sending dialog closes even when no alert
        // can be shown.
        owner.dismissDialog(TextKey.WFGameFragment_SendingMove.ordinal());

        // check if a game is still open and the fragment is still attached
        if (ServiceLocator2.getGameManager().getCurrentGame() != null && owner.isAdded()) {

            // show alert
            if (moveResult == ErrorCode.InvalidMove) {
                WFNewAlertDialogFragment alertDialogFragment = WFNewAlertDialogFragment.newInstance(owner.getContext(), TextKey.WFGameFragment_OutOfSync.ordinal(), null, owner.getString(StringResourceIds.txt_gameover_oos));
                owner.showDialog(alertDialogFragment);
            } else {
                WFNewAlertDialogFragment alertDialogFragment = WFNewAlertDialogFragment.newInstance(owner.getContext(), TextKey.WFGameFragment_NetworkMoveError.ordinal(), owner.getString(StringResourceIds.txt_network_move_error_title), owner.getString(StringResourceIds.txt_network_move_error_message));
                owner.showDialog(alertDialogFragment);
            }

            owner.handleGameStarted(false);
        }
    }

    @Override
    public void run() {

        if (ServiceLocator2.getGameManager().hasPendingUpdates()) {
            ServiceLocator2.getGameManager().syncInventory(owner.getCurrentGameId(), new ResultCallback4<List<WFGameInventoryItem>>() {
                @Override
                public void onComplete(List<WFGameInventoryItem> list) {
                    // The synced inventory is not used; success and failure lead to the same error
                    // display.
                    onMoveErrorSent(list);
                }

                @Override
                public void onError(ErrorCode errorCode, String error) {
                    showMoveError();
                }

                public void onMoveErrorSent(List<WFGameInventoryItem> inventory) {
                    showMoveError();
                }
            });
        } else {
            showMoveError();
        }

    }
}
