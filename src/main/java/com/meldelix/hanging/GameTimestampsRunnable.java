package com.meldelix.hanging;

/**
 * Rebuilds the rows: after the opponents of some games changed, and shortly after a move was sent.
 */
class GameTimestampsRunnable implements Runnable {
    final GameListFragment fragment;

    GameTimestampsRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.gamesListView.refreshList(true);
    }
}
