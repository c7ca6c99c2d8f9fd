/*
 * Thread that records a turn move for a game at the next move index. When notify is set, it
 * submits the move on the same thread after the local write.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

class SendTurnThread extends Thread {
    final DefaultGameCenter gameCenter;
    final long gameId;
    final boolean notify;

    SendTurnThread(DefaultGameCenter defaultGameCenter, long gameId, boolean notify) {
        this.gameCenter = defaultGameCenter;
        this.gameId = gameId;
        this.notify = notify;
    }

    @Override
    public void run() {
        WFGame game = ServiceLocator2.getDataStore().getGame(this.gameId);
        long userId = this.gameCenter.getCurrentUser().getUserId();
        // in pass-and-play the move belongs to the opponent when it is their turn
        if (game.isPassAndPlay() && game.isTheirTurn()) {
            userId = game.getOpponentId();
        }
        // The new move takes the stored last move's index plus one, or 0 when there is none; e.g.
        // a last index of 4 gives 5.
        WFMove lastMove = ServiceLocator2.getDataStore().getMove(this.gameId);
        this.gameCenter.applyNewMove(this.gameId, userId, lastMove != null ? lastMove.getMoveIndex() + 1 : 0, 99, 0, 0, 0, 0, "", 0, null);
        if (this.notify) {
            this.gameCenter.submitMove(this.gameId, ThreadMode2.CurrentThread);
        }
    }
}
