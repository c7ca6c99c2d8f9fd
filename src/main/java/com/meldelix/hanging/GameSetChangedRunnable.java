package com.meldelix.hanging;

import java.util.Map;
import java.util.Set;

/**
 * Applies a finished poll of the game server to the list: ends the refresh indicator (and, after
 * the first sync, marks it done), queues the finished games for the rematch prompt and rebuilds or
 * rebinds the rows.
 */
class GameSetChangedRunnable implements Runnable {
    final GameListFragment fragment;
    final Set<Long> changedGameIds;
    final boolean needRefresh;
    final Map<Long, GameOutcome> outcomes;
    final Set<Long> matchedGameIds;

    GameSetChangedRunnable(GameListFragment fragment, Set<Long> changedGameIds, boolean needRefresh,
            Map<Long, GameOutcome> outcomes, Set<Long> matchedGameIds) {
        this.fragment = fragment;
        this.changedGameIds = changedGameIds;
        this.needRefresh = needRefresh;
        this.outcomes = outcomes;
        this.matchedGameIds = matchedGameIds;
    }

    @Override
    public void run() {
        boolean firstSync = GameListFragment.isFirstSync();
        // hideRefreshDialog reads isFirstSync, so it runs before the first sync is marked done.
        fragment.hideRefreshDialog();
        if (firstSync) {
            // A player whose account already had games on its first sync needs no first-time tour.
            GameListFragment.setFirstSyncDone(changedGameIds != null && !changedGameIds.isEmpty());
        }

        if (outcomes != null && !outcomes.isEmpty()) {
            fragment.gameListPresenter.queueGames(outcomes);
        }

        if (needRefresh) {
            fragment.gamesListView.refreshList(true);
        } else if (matchedGameIds != null && !matchedGameIds.isEmpty()) {
            fragment.gamesListView.postReload();
        }
    }
}
