/*
 * Finishes a sent move, after an inventory sync when the game manager has pending updates,
 * whatever that sync's outcome. sendMove closes the sending-move dialog and, while a game is open,
 * clears the owner's actionPending flag and calls handleGameStarted(true).
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.List;

class MoveSendTask implements Runnable {

    final AbstractGameFragment owner;

    MoveSendTask(AbstractGameFragment owner) {
        this.owner = owner;
    }

    final void sendMove() {

        // The sending dialog MoveSentRunnable has shown is added first, so that it goes.
        if (owner.isAdded()) {
            // Pending fragment transactions run first, so a still-queued show of the sending
            // dialog is committed before it is dismissed; this step is skipped when the fragment
            // is not added.
            owner.getFragmentManager().executePendingTransactions();
        }
        owner.dismissDialog(TextKey.WFGameFragment_SendingMove.ordinal());

        // check if a game is still open
        if (ServiceLocator2.getGameManager().getCurrentGame() != null) {

            owner.actionPending = false;
            owner.handleGameStarted(true);

        }

    }

    @Override
    public void run() {

        if (ServiceLocator2.getGameManager().hasPendingUpdates()) {

            ServiceLocator2.getGameManager().syncInventory(owner.getCurrentGameId(), new ResultCallback4<List<WFGameInventoryItem>>() {
                @Override
                public void onComplete(List<WFGameInventoryItem> list) {
                    onMoveSent(list);
                }

                @Override
                public void onError(ErrorCode errorCode, String error) {
                    sendMove();
                }

                public void onMoveSent(List<WFGameInventoryItem> inventory) {
                    sendMove();
                }
            });
        } else {
            sendMove();
        }
    }

}
