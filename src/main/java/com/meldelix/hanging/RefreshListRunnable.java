/*
 * Runs the fragment's cold-start check when posted to a thread, holding only the fragment
 * reference.
 */
package com.meldelix.hanging;

class RefreshListRunnable implements Runnable {

    final GameListFragment fragment;

    RefreshListRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Check cold start.
     */
    @Override
    public void run() {
        fragment.onColdStart();
    }
}
