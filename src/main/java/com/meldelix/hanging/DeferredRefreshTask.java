/*
 * Runnable that shows the startup ad and clears needsReload, but only while the game list fragment
 * is visible and still attached to an activity.
 */
package com.meldelix.hanging;

class DeferredRefreshTask implements Runnable {
    final GameListFragment gameListFragment;

    DeferredRefreshTask(GameListFragment gameListViewHelper) {
        this.gameListFragment = gameListViewHelper;
    }

    @Override
    public void run() {
        if (gameListFragment.isVisible() && gameListFragment.getActivity() != null) {
            gameListFragment.showStartupAd();
            gameListFragment.needsReload = false;
        }
    }
}
