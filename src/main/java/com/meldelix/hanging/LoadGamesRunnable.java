/*
 * Finishes a game-list refresh once game ids are known. A pending database reset, then a required
 * client upgrade, take precedence and only show their prompt. Otherwise it may start the
 * lapsed-user flow and logs the load time. On later loads with usable games it may load the mapped
 * ids or launch a pending game; on a first load it refreshes the inbox and starts refreshing.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.Map;
import java.util.Set;

class LoadGamesRunnable implements Runnable {
    final GameListFragment fragment;
    /**
     * Only its size is read, to tell the empty state whether any games exist.
     */
    final Set gameIds;
    final boolean showLoading;
    final Map gameIdMap;
    /**
     * Must hold Long values: the first one is cast to Long when it is launched.
     */
    final Set pendingGameIds;

    LoadGamesRunnable(GameListFragment fragment, Set gameIds, boolean showLoading, Map gameIdMap, Set pendingGameIds) {
        this.fragment = fragment;
        this.gameIds = gameIds;
        this.showLoading = showLoading;
        this.gameIdMap = gameIdMap;
        this.pendingGameIds = pendingGameIds;
    }

    @Override
    public void run() {
        // Called before any branch, so the refresh ends even when a prompt is shown instead of the
        // list.
        this.fragment.finishRefresh();
        if (ServiceLocator2.getPromoManager().needsReset()) {
            this.fragment.showDbResetPrompt();
            // Even with a prompt showing, a first load still passes whether any games exist to the
            // empty state.
            if (GameListFragment.isFirstLoad()) {
                GameListFragment.updateEmptyState(this.gameIds.size() > 0);
            }
        } else {
            if (ServiceLocator2.getPromoManager().requiresUpdate()) {
                this.fragment.showClientUpgradePrompt();
                if (GameListFragment.isFirstLoad()) {
                    GameListFragment.updateEmptyState(this.gameIds.size() > 0);
                }
            } else {
                if (!this.fragment.shouldSkipLapsedUserCheck() && !this.fragment.lapsedUserPending && GameApplication.getInstance().isLapsedUserEnabled()) {
                    this.fragment.fromLocalNotif();
                    // Set after fromLocalNotif, so the lapsed-user flow starts only once while the
                    // flag stays true.
                    this.fragment.lapsedUserPending = true;
                }

                if (this.showLoading) {
                    this.fragment.gamesListView.setLoading(true);
                }

                ServiceLocator.getTrackerListener().cancelNotifications(this.fragment.getContext(), GameTypes.typeC);
                long currTime = System.currentTimeMillis();
                // Elapsed whole seconds since loadStartTime; integer division truncates, so 12,900
                // ms logs as "12".
                String timeDiff = String.valueOf((currTime - this.fragment.loadStartTime) / 1000L);
                // Logged as cold_start only the first time after checkColdStart is set; the flag
                // is shared with LoadFailedRunnable.
                if (this.fragment.checkColdStart) {
                    this.fragment.checkColdStart = false;
                    ServiceLocator.getAnalytics().logSessionEvent("server_performance_tracking", "game_load", "cold_start", AppInfoUtils.getNetworkType(this.fragment.getContext()), AppInfoUtils.getVersionName(this.fragment.getContext()), timeDiff, null);
                } else {
                    ServiceLocator.getAnalytics().logSessionEvent("server_performance_tracking", "game_load", "background", AppInfoUtils.getNetworkType(this.fragment.getContext()), AppInfoUtils.getVersionName(this.fragment.getContext()), timeDiff, null);
                }
                if (!GameListFragment.isFirstLoad() && this.fragment.hasUsableGames()) {
                    if (!this.fragment.isNewGamesEnabled()) {
                        this.fragment.gameListPresenter.loadGameIds(this.gameIdMap);
                    }
                    // Launch the first pending game straight away when nothing else is mapped
                    if (this.pendingGameIds.size() > 0 && this.gameIdMap.size() == 0) {
                        // Which id comes first depends on the set's iteration order.
                        this.fragment.gameIdFromArgs = (Long) this.pendingGameIds.iterator().next();
                        this.fragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(this.fragment.getContext(), TextKey.GameListFragment_LaunchingGame.ordinal(), this.fragment.getString(StringResourceIds.txt_launching_game)));
                        // gameIdFromArgs now differs from -1, which SelectGameCallback checks to
                        // show launching progress and reset it.
                        ServiceLocator2.getGameManager().loadSummary(this.fragment.gameIdFromArgs, this.fragment.gameLoadCallback);
                    }
                }
                // The block above needs !isFirstLoad, so a first load never launches a pending
                // game and instead refreshes the inbox and starts refreshing.
                if (GameListFragment.isFirstLoad()) {
                    GameListFragment.updateEmptyState(this.gameIds.size() > 0);
                    ServiceLocator2.getGameDao().refreshInbox();
                    this.fragment.setRefreshing(true);
                }

            }
        }

    }
}
