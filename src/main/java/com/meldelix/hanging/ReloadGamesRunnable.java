package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the listed games from the game manager on a worker thread and sorts them into the three
 * sections of the games list: your move (and matchmaking), their move, and finished. The lists are
 * handed to the fragment on the UI thread by GamesLoadedRunnable.
 */
class ReloadGamesRunnable implements Runnable {

    /**
     * The same number of finished games that the game manager lists for the avatars.
     */
    private static final int LISTED_FINISHED_GAMES = 30;

    final GameListFragment fragment;
    final boolean forceRefreshCounts;

    ReloadGamesRunnable(GameListFragment fragment, boolean forceRefreshCounts) {
        this.fragment = fragment;
        this.forceRefreshCounts = forceRefreshCounts;
    }

    @Override
    public void run() {
        try {
            List<WFGame> games = ServiceLocator2.getGameManager().getGamesByStatus(LISTED_FINISHED_GAMES);
            List<WFGame> sorted = (games == null) ? new ArrayList<WFGame>() : new ArrayList<WFGame>(games);
            Collections.sort(sorted, WFGame.LIST_DISPLAY_ORDER_COMPARATOR);

            List<WFGame> myTurnGames = new ArrayList<WFGame>();
            List<WFGame> theirTurnGames = new ArrayList<WFGame>();
            List<WFGame> finishedGames = new ArrayList<WFGame>();
            for (WFGame game : sorted) {
                if (game == null) {
                    continue;
                }
                switch (game.getDisplayState()) {
                    case YourMove:
                    case Matchmaking:
                        myTurnGames.add(game);
                        break;
                    case TheirMove:
                        theirTurnGames.add(game);
                        break;
                    default:
                        finishedGames.add(game);
                        break;
                }
            }

            // The game watcher follows the opponents of the games in play, not the finished ones.
            ServiceLocator2.getGameManager().clearCache();
            for (WFGame game : myTurnGames) {
                ServiceLocator2.getGameManager().forfeitGame(game.getOpponentId());
            }
            for (WFGame game : theirTurnGames) {
                ServiceLocator2.getGameManager().forfeitGame(game.getOpponentId());
            }

            List<WFSuggestedFriend> suggestedFriends = null;
            if (GameApplication.getInstance().isSuggestedFriendsEnabled()) {
                suggestedFriends = fragment.getSuggestedFriends();
            }

            fragment.gamesListView.post(new GamesLoadedRunnable(fragment, myTurnGames, theirTurnGames, finishedGames,
                    suggestedFriends, forceRefreshCounts));
        } catch (RuntimeException e) {
            Logger.error("ReloadGamesRunnable", "Unable to load the games list", e);
            // Without this no later reload could start.
            synchronized (fragment) {
                fragment.loadingGames = false;
            }
        }
    }
}
