package com.meldelix.hanging;

/**
 * Retry of the no-network prompt: the cold start checks the connection again.
 */
class NoNetworkRetryRunnable implements Runnable {
    final GameListFragment fragment;

    NoNetworkRetryRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.onColdStart();
        }
    }
}
