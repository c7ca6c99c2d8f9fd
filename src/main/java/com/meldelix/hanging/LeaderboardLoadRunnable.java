package com.meldelix.hanging;

/**
 * Loads the leaderboard shortly after the list has loaded.
 */
class LeaderboardLoadRunnable implements Runnable {
    final GameListFragment fragment;

    LeaderboardLoadRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.loadLeaderboard();
        }
    }
}
