/*
 * Rebuilds the game list's buckets from the game manager: games with status 10 are sorted for
 * display, split into your-turn, their-turn and finished lists, and stored on the fragment. It
 * then refreshes suggested friends when that feature is on and clears the manager's cache. It
 * optionally posts a loading indicator to the list view, logs active and completed game counts,
 * and clears the fragment's refreshing flag last.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class GameListSortRunnable implements Runnable {
    final GameListFragment fragment;
    final boolean refreshUi;

    GameListSortRunnable(GameListFragment fragment, boolean refreshUi) {
        this.fragment = fragment;
        this.refreshUi = refreshUi;
    }

    @Override
    public void run() {
        List games = ServiceLocator2.getGameManager().getGamesByStatus(10);
        // Set from the raw result before any bucketing, so it is true whenever at least one game
        // came back, whichever bucket it lands in.
        this.fragment.consumeActivityResult = games.size() != 0;
        // Sorting first keeps each bucket in display order, since games are appended in sorted
        // order.
        Collections.sort(games, WFGame.LIST_DISPLAY_ORDER_COMPARATOR);
        List myTurnGames = new ArrayList();
        List theirTurnGames = new ArrayList();
        List finishedList = new ArrayList();

        for (Object t : games) {
            WFGame game = (WFGame) t;
            WFMove move = ServiceLocator2.getGameManager().getMove(game.getGameId());
            // A stored resign move overrides the display state and always sends the game to the
            // finished list.
            if (move != null && move.isResignMove()) {
                finishedList.add(game);
            } else {
                switch (game.getDisplayState()) {
                    case YourMove:
                    // Games still matchmaking are listed together with your-move games.
                    case Matchmaking:
                        myTurnGames.add(game);
                        break;
                    case TheirMove:
                        theirTurnGames.add(game);
                        break;
                    case OutOfSync:
                    case DeclinedInvite:
                    case Unknown:
                    case Hidden:
                        finishedList.add(game);
                        break;
                    case Draw:
                    case TheyWon:
                    case YouWon:
                        // Unviewed results of games the current user created stay with the active games
                        if (this.fragment.isNewGamesEnabled() && !game.hasViewedCurrentDisplayState() && game.getCreatedByUserId() == ServiceLocator2.getSessionManager().getCurrentUser().getUserId()) {
                            myTurnGames.add(game);
                        } else {
                            finishedList.add(game);
                        }
                        break;
                    case YouResigned:
                    case TheyResigned:
                        finishedList.add(game);
                }
            }
        }

        // The fragment's fields receive brand-new lists rather than edited old ones; isNotLoggedIn
        // receives the their-turn list.
        this.fragment.myTurnGames = myTurnGames;
        this.fragment.isNotLoggedIn = theirTurnGames;
        this.fragment.finishedGames = finishedList;
        if (GameApplication.getInstance().isSuggestedFriendsEnabled()) {
            this.fragment.suggestedFriends = this.fragment.getSuggestedFriends();
        }

        ServiceLocator2.getGameManager().clearCache();
        Iterator localNotifIter = myTurnGames.iterator();

        WFGame g;
        while (localNotifIter.hasNext()) {
            g = (WFGame) localNotifIter.next();
            ServiceLocator2.getGameManager().forfeitGame(g.getOpponentId());
        }

        localNotifIter = theirTurnGames.iterator();

        while (localNotifIter.hasNext()) {
            g = (WFGame) localNotifIter.next();
            ServiceLocator2.getGameManager().forfeitGame(g.getOpponentId());
        }

        if (this.refreshUi) {
            // Posted rather than called, so setLoading runs on the list view's thread.
            this.fragment.gamesListView.post(new PostRefreshRunnable(this));
        }

        int firstActiveCount = this.fragment.createGameCallback();
        int secondActiveCount = this.fragment.localNotifCategory();
        // The active total is the sum of the two counts the fragment returns, e.g. 3 and 2 log as
        // "5".
        int total = firstActiveCount + secondActiveCount;
        ServiceLocator.getAnalytics().logSessionEvent("game_stats", "active_games", null, null, null, Integer.toString(total), null);
        ServiceLocator.getAnalytics().logSessionEvent("game_stats", "completed_games", null, null, null, Integer.toString(this.fragment.getGameCount()), null);
        // Cleared only after the buckets are stored and both counts are logged.
        this.fragment.refreshing = false;
    }
}
