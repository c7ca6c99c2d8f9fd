/*
 * Runnable that reports an InvalidOpponent error to a result callback, reading the localized
 * message from the game center's context when it runs.
 */
package com.meldelix.hanging;

class InvalidOpponentNotifier implements Runnable
{
    final DefaultGameCenter gameCenter;
    final ResultCallback4 callback;

    InvalidOpponentNotifier(DefaultGameCenter gameCenter, ResultCallback4 callback) {
        this.gameCenter = gameCenter;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(ErrorCode.InvalidOpponent, gameCenter.getContext().getString(StringResourceIds.error_code_invalid_opponent));
    }
}
