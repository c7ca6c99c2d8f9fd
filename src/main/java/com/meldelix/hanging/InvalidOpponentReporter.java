package com.meldelix.hanging;

/**
 * Runnable that hands a result callback the InvalidOpponent error code, with a message fetched
 * from the game center's context at run time.
 */
class InvalidOpponentReporter implements Runnable
{
    final DefaultGameCenter gameCenter;
    final ResultCallback4 callback;


    InvalidOpponentReporter(DefaultGameCenter gameCenter, ResultCallback4 callback) {
        this.gameCenter = gameCenter;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onError(ErrorCode.InvalidOpponent, this.gameCenter.getContext().getString(StringResourceIds.error_code_invalid_opponent));
    }
}
