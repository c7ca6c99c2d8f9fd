package com.meldelix.hanging;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the periodic polls of the gamewatcher endpoint.
 */
class PollHandler extends Handler {
    static final int cGAMEWATCHER_POLL = 102;
    final GameWatcher owner;
    PollHandler(GameWatcher owner) {
        this.owner = owner;
    }

    /**
     * Each tick queues the next one before checking for a poll in flight, so the timer keeps
     * running even when a tick is skipped. Only stopPolling ends the cycle.
     */
    @Override
    public void handleMessage(Message msg) {
        // handle the poll timer
        if (msg != null && msg.what == cGAMEWATCHER_POLL) {
            // persistent interval
            owner.pollHandler.sendEmptyMessageDelayed(msg.what, owner.pollIntervalSeconds * 1000L);
            // make sure we aren't already polling
            synchronized (this) {
                // Skips the request when one is in flight or nothing is watched. polling stays
                // true until PollCallback clears it.
                if (owner.polling || owner.watchedGameIds.isEmpty()) {
                    return;
                }
                owner.polling = true;
            }
            // the PollCallback will notify anyone with an OpponentGamesListener
            ServiceLocator2.getHangmanApi().observeGames(owner.appContext,
                    owner.watchedGameIds, new PollCallback(this, owner.appContext, null), ThreadMode2.BackgroundThread);
        }
    }
}
