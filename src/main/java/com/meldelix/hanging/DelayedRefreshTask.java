package com.meldelix.hanging;

/**
 * Puts off showRefreshDialog until whoever runs this runnable runs it. A list no longer resumed
 * (left meanwhile) shows no dialog.
 */
class DelayedRefreshTask implements Runnable {
    final GameListFragment fragment;

    DelayedRefreshTask(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.isResumed()) {
            this.fragment.showRefreshDialog();
        }
    }
}
