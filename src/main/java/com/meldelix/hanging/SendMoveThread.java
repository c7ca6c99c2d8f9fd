/*
 * Runs on its own thread and appends a word move to the current game through the controller, then
 * optionally submits the game from that same thread. The acting user is the current user, except
 * in a pass-and-play game on the opponent's turn, where it is the opponent. The move index follows
 * on from the last stored move.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

class SendMoveThread extends Thread {
    final HangingGameManager controller;
    final Word move;
    final boolean notifyWhenDone;

    SendMoveThread(HangingGameManager controller, Word move, boolean notifyWhenDone) {
        this.controller = controller;
        this.move = move;
        this.notifyWhenDone = notifyWhenDone;
    }

    @Override
    public void run() {

        long gameID = controller.getCurrentGameId();

        WFGame wfGame = ServiceLocator2.getDataStore().getGame(gameID);

        long actingUserID = controller.getCurrentUser().getUserId();

        // If the game lookup returns null, the current user stays as the actor.
        if (wfGame != null && wfGame.isPassAndPlay() && wfGame.isTheirTurn()) {
            actingUserID = wfGame.getOpponentId();
        }

        WFMove lastMove = ServiceLocator2.getDataStore().getMove(gameID);
        // With no stored move the index is 0, and after a move with index 4 it is 5.
        int moveIndex = (lastMove != null) ? lastMove.getMoveIndex() + 1 : 0;

        // bonus index in the upper bits, bonus ordinal in the low byte
        int data = (move.getBonusIndex() << 8) | move.getBonus().ordinal();

        // The data argument packs the bonus index above the low byte, so bonus index 3 with bonus
        // ordinal 2 gives (3 << 8) | 2 = 770. The word text is lowercased before it is stored.
        controller.applyNewMove(gameID, actingUserID, moveIndex, 102,
                data, -1, move.getScore(), 0, move.getText().toLowerCase(),
                0, null);

        if (notifyWhenDone) {
            // CurrentThread mode keeps the submission on this worker thread, after the move has
            // been applied.
            controller.submitMove(gameID, ThreadMode2.CurrentThread);
        }
    }
}
