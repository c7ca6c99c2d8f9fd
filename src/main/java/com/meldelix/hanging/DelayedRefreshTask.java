package com.meldelix.hanging;

/**
 * Puts off showRefreshDialog until whoever runs this runnable runs it.
 */
class DelayedRefreshTask implements Runnable {
    final GameListFragment fragment;

    DelayedRefreshTask(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.showRefreshDialog();
    }
}
