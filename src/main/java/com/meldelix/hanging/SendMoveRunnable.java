/*
 * Posted by onResume. A finished game shows the sending-move progress dialog, and a pending move
 * sets actionPending and is sent. Otherwise the dialog is dismissed, and if an action was pending
 * the flag is cleared and handleGameStarted(true) runs.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class SendMoveRunnable implements Runnable {
    final AbstractGameFragment gameFragment;

    SendMoveRunnable(AbstractGameFragment fragment) {
        gameFragment = fragment;
    }

    @Override
    public void run() {
        if (ServiceLocator2.getGameManager().isGameFinished(gameFragment.getCurrentGameId()))
        {
            gameFragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(gameFragment.getContext(), TextKey.WFGameFragment_SendingMove.ordinal(), gameFragment.getString(R.string.txt_sending_move)));
        }
        else if (ServiceLocator2.getGameManager().hasPendingMove(gameFragment.getCurrentGameId()))
        {
            // The flag is set before sending so that a later pass finding no pending move knows to
            // run handleGameStarted.
            gameFragment.actionPending = true;
            ServiceLocator2.getGameManager().sendPendingMove(gameFragment.getCurrentGameId());
        }
        else
        {
            gameFragment.dismissDialog(TextKey.WFGameFragment_SendingMove.ordinal());
            // Clearing the flag first means handleGameStarted runs only once per pending action.
            if (gameFragment.actionPending) {
                gameFragment.actionPending = false;
                gameFragment.handleGameStarted(true);
            }
        }
    }
}
