package com.meldelix.hanging;

/**
 * Shows the lapsed-user screen that was held back until the splash finished.
 */
class LapsedUserRunnable implements Runnable {
    final GameListFragment fragment;

    LapsedUserRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getGameListListener() != null) {
            fragment.getGameListListener().onLapsedUser(fragment);
        }
    }
}
