/*
 * Records the time of the latest successful leaderboard load under LastLeaderboardLoadTime in the
 * config store; errors leave the stored time unchanged.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;

import java.util.List;

class LeaderboardLoadCallback implements ResultCallback4 {
    final GameListFragment fragment;

    LeaderboardLoadCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onComplete(Object result) {
        handleLeaderboard((List<WFLeaderboardEntry>) result);
    }

    @Override
    public void onError(ErrorCode errorCode,String message) {
    }

    public void handleLeaderboard(List<WFLeaderboardEntry> result) {
        // Stored as milliseconds since the epoch, from System.currentTimeMillis.
        ServiceLocator.getConfigStore().putLong("LastLeaderboardLoadTime", System.currentTimeMillis());
    }
}
