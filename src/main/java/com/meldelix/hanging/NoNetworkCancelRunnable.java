package com.meldelix.hanging;

/**
 * The no-network prompt was cancelled: the list closes, as with its Close button.
 */
class NoNetworkCancelRunnable implements Runnable {
    final GameListFragment fragment;

    NoNetworkCancelRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestClose();
    }
}
