/*
 * Calls refreshList(true) on the fragment's games list view when this runnable is posted and run.
 */
package com.meldelix.hanging;

class ReloadRunnable implements Runnable {

    final GameListFragment fragment;

    ReloadRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reload.
     */
    @Override
    public void run() {
        fragment.gamesListView.refreshList(true);
    }
}
