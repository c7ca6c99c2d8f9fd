package com.meldelix.hanging;

/**
 * Posted by onResume: runs the refresh that a Facebook connect left pending.
 */
class ResumeRefreshRunnable implements Runnable {
    final GameListFragment fragment;

    ResumeRefreshRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onResumeRefresh();
    }
}
