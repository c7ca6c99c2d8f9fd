/*
 * Ends a failed game load: stops the refresh, prompts when no network is available, cancels typeC
 * notifications and logs the failure.
 */
package com.meldelix.hanging;

class LoadFailedRunnable implements Runnable {
    final GameListFragment fragment;

    LoadFailedRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.finishRefresh();
        if (!DeviceInfo.isNetworkAvailable(this.fragment.getContext())) {
            this.fragment.showNoNetworkPrompt();
        }
        ServiceLocator.getTrackerListener().cancelNotifications(this.fragment.getContext(), GameTypes.typeC);
        // checkColdStart is shared with LoadGamesRunnable; whichever runs first while it is set
        // logs cold_start and clears it, and later results log as background.
        if (this.fragment.checkColdStart) {
            this.fragment.checkColdStart = false;
            ServiceLocator.getAnalytics().logSessionEvent("server_performance_tracking", "game_load", "cold_start", "failed", null, "1", null);
        } else {
            ServiceLocator.getAnalytics().logSessionEvent("server_performance_tracking", "game_load", "background", "failed", null, "1", null);
        }
    }
}
