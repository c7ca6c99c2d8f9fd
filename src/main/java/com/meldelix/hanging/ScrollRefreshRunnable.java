package com.meldelix.hanging;

/**
 * Posted after a game set change: prepares the inline cross promotion row of the list.
 */
class ScrollRefreshRunnable implements Runnable {
    final GameListFragment fragment;

    ScrollRefreshRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.gamesListView.precacheXpromo();
    }
}
