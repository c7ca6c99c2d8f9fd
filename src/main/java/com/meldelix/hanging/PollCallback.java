/*
 * Handles the result of one gamewatcher poll for PollHandler and writes back into the owning
 * GameWatcher. onResult stores the map from opponent id to game id and notifies the watcher's
 * OpponentGamesListener. onSuccess and onFailure clear the polling flag, so the next timer tick
 * may poll again.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.Map;

class PollCallback extends ServiceCallback {
    final PollHandler handler;
    PollCallback(PollHandler handler, Context context, ResultCallback4 resultCallback) {
        super(context, resultCallback);
        this.handler = handler;
    }

    @Override
    public void onSuccess(int requestHandleId, Object result) {
        // onSuccess only clears the in-flight flag; the map is stored in onResult.
        onPollFinished(requestHandleId, (Map<Long, Long>) result);
    }

    @Override
    public void onResult(int requestHandleId, Object result) {
        // The result is cast unchecked to a map from opponent id to game id.
        onPollSucceeded(requestHandleId, (Map<Long, Long>) result);
    }

    public void onPollSucceeded(int requestId, Map<Long, Long> opponentGames) {
        // update internal list and notify listener
        synchronized (this) {
            handler.owner.opponentGames = opponentGames;
        }
        // The listener is called outside the synchronized block and receives the same map that was
        // just stored.
        if (handler.owner.opponentListener != null) {
            handler.owner.opponentListener.onOpponentGamesChanged(opponentGames);
        }
    }

    @Override
    public void onFailure(int requestHandleId, ErrorCode2 errorCode2, String errorDescription) {
        synchronized (this) {
            handler.owner.polling = false;
        }
    }

    public void onPollFinished(int requestId, Map<Long, Long> opponentGames) {
        synchronized (this) {
            handler.owner.polling = false;
        }
    }

}
