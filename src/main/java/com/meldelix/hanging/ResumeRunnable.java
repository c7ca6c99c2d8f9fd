package com.meldelix.hanging;

class ResumeRunnable implements Runnable {

    final GameListFragment fragment;

    /**
     * Instantiates a new Resume runnable.
     *
     * @param fragment the fragment
     */
    ResumeRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Check cold start.
     */
    @Override
    public void run() {
        // Does the same work as RefreshListRunnable.
        fragment.onColdStart();
    }
}
