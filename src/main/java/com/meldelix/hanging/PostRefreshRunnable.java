/*
 * Turns the list's loading state on, reaching the fragment through the sort runnable that posted
 * it.
 */
package com.meldelix.hanging;

class PostRefreshRunnable implements Runnable {
    final GameListSortRunnable sorter;

    PostRefreshRunnable(GameListSortRunnable sorter) {
        this.sorter = sorter;
    }

    @Override
    public void run() {
        this.sorter.fragment.gamesListView.setLoading(true);
    }
}
