package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * Shows the sending-move progress dialog. It is posted when a move for the current game is
 * cancelled.
 */
class MoveSentRunnable implements Runnable {
    final AbstractGameFragment gameFragment;

    MoveSentRunnable(AbstractGameFragment gameFragment)
    {
        this.gameFragment = gameFragment;
    }

    @Override
    public void run()
    {
        // The post may run after the game screen is gone, so the dialog is shown only while attached.
        if (gameFragment.isAdded()) {
            gameFragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(gameFragment.getContext(), TextKey.WFGameFragment_SendingMove.ordinal(), gameFragment.getString(R.string.txt_sending_move)));
        }
    }
}
