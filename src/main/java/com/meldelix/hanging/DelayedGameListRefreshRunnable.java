package com.meldelix.hanging;

/**
 * Lets refreshGameView run later, on whichever thread runs this.
 */
class DelayedGameListRefreshRunnable implements Runnable {
    final GameListFragment fragment;

    DelayedGameListRefreshRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshGameView();
    }
}
