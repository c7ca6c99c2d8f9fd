/*
 * Handles the server response to one submitted move. onSuccess records timing and analytics.
 * onResult applies the confirmed move in a data-store transaction, frees the game's entry in the
 * game center's pendingMoves, notifies listeners, and sends the next queued move for that game.
 * onFailure also frees the entry, then either resubmits the same move after a growing delay or
 * updates the move's status and reports the error to listeners.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.Iterator;

class MoveCallback extends ServiceCallback<WFMove, Void>
{
    final DefaultGameCenter gameCenter;
    /**
     * Number of resends already made for this move; onFailure stops retrying once it reaches 3.
     */
    final int retryCount;
    /**
     * Passed back unchanged to sendMoveToServer on each retry.
     */
    final long startTime2;
    final WFMove move;

    MoveCallback(DefaultGameCenter gameCenter, Context context, ResultCallback4<Void> callback, WFMove move, int retryCount, long startTime2) {
        super(context, callback);
        this.gameCenter = gameCenter;
        this.move = move;
        this.retryCount = retryCount;
        this.startTime2 = startTime2;
    }

    @Override
    public void onSuccess(int threadId, WFMove move) {
        ServiceLocator.getStateStore().remove("sending_move");
        // Response time in whole seconds since the game center's last submit; 2500 ms, for
        // example, is logged as 2.
        ServiceLocator.getAnalytics().logSessionEvent("server_performance_tracking", "moves_sent", "time_to_respond", null, null, String.valueOf((System.currentTimeMillis() - gameCenter.lastSubmitTime) / 1000L), null);
        ServiceLocator.getAnalytics().setUserId("moves_made");
        if (this.move.isResignMove()) {
            ServiceLocator.getAnalytics().setUserId("games_resigned");
        }

        gameCenter.logMovePlayed(move);
    }

    @Override
    public void onResult(int threadId, WFMove move) {
        // A null server move skips the apply step, but listeners are still notified with null.
        if (move != null)
        {
            ServiceLocator2.getDataStore().runInTransaction(new GameMoveNotifier(this, move));
        }

        // Frees the game-id entry before hasPendingMove is checked below, so the next queued move
        // for this game can be sent.
        gameCenter.pendingMoves.remove(Long.valueOf(this.move.getGameId()));

        // Listeners are iterated while holding their lock, as on the failure path.
        synchronized(gameCenter.listeners) {
            Iterator iterator = gameCenter.listeners.iterator();

            while(iterator.hasNext()) {
                MoveListener listener = (MoveListener)iterator.next();
                listener.onMoveReceived(move);
            }

            gameCenter.onMoveSubmitted(this.move);
        }

        // Sends the next move queued for this game, if there is one, only after listeners have
        // seen this one.
        if (gameCenter.hasPendingMove(this.move.getGameId())) {
            gameCenter.sendPendingMove(this.move.getGameId());
        }

    }

    @Override
    public void onFailure(int threadId, ErrorCode2 errorCode, String errorMessage) {
        boolean retry = false;
        // The entry is freed on every failure, including those that will be retried.
        gameCenter.pendingMoves.remove(Long.valueOf(move.getGameId()));
        ErrorCode userError = null;
        String userMessage = null;
        // Connection loss, server errors, timeouts and unauthorized access are retried; invalid
        // moves and any other error are not, and their stored move status is updated instead.
        if (errorCode == ErrorCode2.NoConnection) {
            userError = ErrorCode.NoConnection;
            userMessage = String.format(context.getString(StringResourceIds.txt_network_required_message), GameApplication.getSoftwareNameFor(context));
            retry = true;
        } else if (errorCode == ErrorCode2.InternalServerError) {
            userError = ErrorCode.UnknownServerFailure;
            userMessage = context.getString(StringResourceIds.error_code_unknown_server_error);
            retry = true;
        } else if (errorCode == ErrorCode2.TimedOut) {
            userError = ErrorCode.TimedOut;
            userMessage = context.getString(StringResourceIds.error_code_timed_out);
            retry = true;
        } else if (errorCode == ErrorCode2.UnauthorizedAccess) {
            userError = ErrorCode.UnauthorizedAccess;
            userMessage = context.getString(StringResourceIds.error_code_unauthorized_access);
            retry = true;
        } else if (errorCode == ErrorCode2.InvalidMove) {
            userError = ErrorCode.InvalidMove;
            userMessage = context.getString(StringResourceIds.error_code_invalid_move);
            ServiceLocator2.getDataStore().updateMoveStatus(move.getGameId(), move.getMoveIndex());
        } else {
            userError = ErrorCode.UnexpectedFailure;
            userMessage = context.getString(StringResourceIds.error_code_unexpected_failure);
            ServiceLocator2.getDataStore().updateMoveStatus(move.getGameId(), move.getMoveIndex());
        }

        // Up to 3 resends, sleeping 5, 10 and 15 seconds on the current thread (30 s in all). A
        // timeout at retryCount 2 waits 15 s and resends with 3, and a further failure then
        // reaches the listeners.
        if (retry && retryCount < 3) {
            try {
                if (retryCount == 0) {
                    Thread.sleep(5000);
                } else if (retryCount == 1) {
                    Thread.sleep(10000);
                } else if (retryCount == 2) {
                    Thread.sleep(15000);
                }
            } catch (InterruptedException e) {
                // An interrupt only cuts the wait short; the resend still happens.
                Logger.warn("WFDefaultGameCenter", "Exception while delaying for retry");
            }

            // The resend uses ThreadMode2.CurrentThread and an incremented retry count.
            gameCenter.sendMoveToServer(startTime2, ThreadMode2.CurrentThread, move, retryCount + 1);
        } else {
            synchronized(gameCenter.listeners) {
                Iterator iterator = gameCenter.listeners.iterator();

                while(iterator.hasNext()) {
                    MoveListener listener = (MoveListener) iterator.next();
                    // Reached only when no retry is made; listeners receive the mapped error code
                    // and localized message.
                    listener.onMoveSubmitted(move, userError, userMessage);
                }

            }
        }
    }
}
