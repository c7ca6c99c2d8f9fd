/*
 * Handles a game-moves response. onResult applies the returned moves inside a data store
 * transaction, and onSuccess reports the game, reread from the data store, to the result callback.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;

class GameMovesCallback extends ServiceCallback {
    final DefaultGameCenter gameCenter;
    final long gameId;

    GameMovesCallback(DefaultGameCenter defaultGameCenter, Context context, ResultCallback4 resultCallback, long gameId) {
        super(context, resultCallback);
        this.gameCenter = defaultGameCenter;
        this.gameId = gameId;
    }

    @Override
    public void onSuccess(int i, Object result) {
        notifyComplete(i, (WFRemoteServiceSyncResult) result);
    }

    @Override
    public void onResult(int i, Object result) {
        applyMoves(i, (WFRemoteServiceSyncResult) result);
    }

    public void applyMoves(int i, WFRemoteServiceSyncResult result) {
        // An empty move list skips the transaction altogether.
        if (result.getMoves().size() != 0) {
            ServiceLocator2.getDataStore().runInTransaction(new ApplyMovesTask(this, result));
        }
    }

    public void notifyComplete(int i, WFRemoteServiceSyncResult result) {
        // Reports the stored game for the id given at construction, not anything taken from the
        // sync result.
        this.callback.onComplete(ServiceLocator2.getDataStore().getGame(this.gameId));
    }
}
