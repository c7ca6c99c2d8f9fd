/*
 * Runnable that tells a result callback that a random-opponent request is already pending, passing
 * RandomGameAlreadyPending and a localized message read from the game center's context.
 */
package com.meldelix.hanging;

class AlreadyMatchmakingNotifier implements Runnable
{
    final DefaultGameCenter gameCenter;
    final ResultCallback4 callback;

    AlreadyMatchmakingNotifier(DefaultGameCenter gameCenter, ResultCallback4 callback) {
        this.gameCenter = gameCenter;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onError(ErrorCode.RandomGameAlreadyPending, this.gameCenter.getContext().getString(StringResourceIds.txt_already_matchmaking));
    }
}
