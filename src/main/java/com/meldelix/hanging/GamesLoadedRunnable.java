package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;

import java.util.List;

/**
 * Runs on the UI thread after ReloadGamesRunnable: stores the sorted games on the fragment,
 * rebuilds the list and ends the load, so the next reloadGames can start.
 */
class GamesLoadedRunnable implements Runnable {
    final GameListFragment fragment;
    final List<WFGame> myTurnGames;
    final List<WFGame> theirTurnGames;
    final List<WFGame> finishedGames;
    final List<WFSuggestedFriend> suggestedFriends;
    final boolean forceRefreshCounts;

    GamesLoadedRunnable(GameListFragment fragment, List<WFGame> myTurnGames, List<WFGame> theirTurnGames,
            List<WFGame> finishedGames, List<WFSuggestedFriend> suggestedFriends, boolean forceRefreshCounts) {
        this.fragment = fragment;
        this.myTurnGames = myTurnGames;
        this.theirTurnGames = theirTurnGames;
        this.finishedGames = finishedGames;
        this.suggestedFriends = suggestedFriends;
        this.forceRefreshCounts = forceRefreshCounts;
    }

    @Override
    public void run() {
        try {
            fragment.myTurnGames = myTurnGames;
            fragment.waitingGames = theirTurnGames;
            fragment.finishedGames = finishedGames;
            if (suggestedFriends != null) {
                fragment.suggestedFriends = suggestedFriends;
            }
            if (forceRefreshCounts) {
                fragment.loadFriendCounts();
            }
            fragment.gamesListView.refreshList(true);
        } finally {
            synchronized (fragment) {
                fragment.loadingGames = false;
            }
        }

        // The lapsed-user check looks at the games just loaded, and runs only until the player
        // interacts with the list or a lapse was found.
        if (fragment.isAdded() && !fragment.userInteracted && fragment.isNotLapsed()
                && GameApplication.getInstance().isLapsedUserEnabled()) {
            fragment.checkLapsedUser();
        }
    }
}
