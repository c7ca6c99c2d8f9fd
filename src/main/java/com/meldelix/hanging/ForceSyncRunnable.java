/*
 * Asks the shared PollScheduler for an immediate poll with reason Force, using the fragment's
 * current context.
 */
package com.meldelix.hanging;

class ForceSyncRunnable implements Runnable {
    final GameListFragment fragment;

    ForceSyncRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PollScheduler.getInstance().requestPoll(this.fragment.getContext(), PollReason.Force);
    }
}
