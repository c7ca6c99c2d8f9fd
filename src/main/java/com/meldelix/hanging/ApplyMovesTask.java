/*
 * Applies every move in a sync result to the game center. GameMovesCallback runs it inside one
 * data store transaction and does not use the returned outcome.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;

class ApplyMovesTask implements Runnable {
    final GameMovesCallback owner;
    final WFRemoteServiceSyncResult result;

    ApplyMovesTask(GameMovesCallback gameMovesCallback, WFRemoteServiceSyncResult syncResult) {
        this.owner = gameMovesCallback;
        this.result = syncResult;
    }

    @Override
    public void run() {
        this.owner.gameCenter.applyMoves(this.result.getMoves(), false);
    }
}
