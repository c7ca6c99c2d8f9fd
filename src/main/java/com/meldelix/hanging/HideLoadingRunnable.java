/*
 * Hides the game list's refresh indicator when run, so it can be posted for later.
 */
package com.meldelix.hanging;

class HideLoadingRunnable implements Runnable {
    final GameListFragment fragment;

    HideLoadingRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.gamesListView.hideRefreshIndicator();
    }
}
