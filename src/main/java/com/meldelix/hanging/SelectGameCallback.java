/*
 * Handles the result of selecting a game from the list. Success clears the creating and launching
 * states and logs a view event for observed games absent from the list. It then shows the game,
 * writing onSelectGameClick progress markers to the state store around showGame. Failure shows the
 * message as a toast, resets the same states and puts the list back into refreshing.
 */
package com.meldelix.hanging;

import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFGame;

class SelectGameCallback implements ResultCallback4 {
    final GameListFragment fragment;

    SelectGameCallback(GameListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result) {
        // The result must be a GameSummary; any other type throws ClassCastException.
        this.handleGameSelected((GameSummary) result);
    }


    @Override
    public void onError(ErrorCode errorCode,String message) {
        Toast.makeText(this.fragment.getContext(), message, 0).show();
        if (this.fragment.creationFinished) {
            this.fragment.showProgress(TextKey.GameListFragment_CreatingGame.ordinal());
        }

        if (this.fragment.creatingGame) {
            this.fragment.creatingGame = false;
            this.fragment.showProgress(TextKey.GameListFragment_CreatingGame.ordinal());
        }

        // -1 means no game was launched from arguments; a launch failure resets it, shows
        // launching progress and hides the list while refreshing.
        if (this.fragment.gameIdFromArgs != -1L) {
            this.fragment.gameIdFromArgs = -1L;
            this.fragment.showProgress(TextKey.GameListFragment_LaunchingGame.ordinal());
            this.fragment.setRefreshing(true);
            this.fragment.setListVisible(false);
        } else {
            // Without a pending launch the list stays visible and only its loading state is
            // cleared.
            this.fragment.gamesListView.clearLoading();
            this.fragment.setRefreshing(true);
        }
    }

    public void handleGameSelected(GameSummary gameSummary) {
        // The stored marker advances through onComplete, BF showGame and AFT showGame, so if
        // showGame throws, the last value left is BF showGame.
        ServiceLocator.getStateStore().update("onSelectGameClick", "onComplete");
        if (this.fragment.creationFinished) {
            this.fragment.showProgress(TextKey.GameListFragment_CreatingGame.ordinal());
        }

        if (this.fragment.creatingGame) {
            this.fragment.creatingGame = false;
            this.fragment.showProgress(TextKey.GameListFragment_CreatingGame.ordinal());
        }

        if (this.fragment.gameIdFromArgs != -1L) {
            this.fragment.gameIdFromArgs = -1L;
            this.fragment.showProgress(TextKey.GameListFragment_LaunchingGame.ordinal());
        }

        // Only games missing from the current list are logged, and only when the observer feature
        // is on; a game the manager no longer has logs nothing.
        if (ServiceLocator.getFeatureStore().isFeatureEnabled("observer") && !GameListFragment.isGameInList(gameSummary.getGameId())) {
            WFGame theGame = ServiceLocator2.getGameManager().getGame(gameSummary.getGameId());
            if (theGame != null) {
                int chatCount = theGame.getNumberOfUnreadChatMessages();
                switch (theGame.getDisplayState()) {
                    case YourMove:
                    case Matchmaking:
                        // A chatCount above zero picks the chat variant of each event, e.g. 2
                        // unread messages logs no_eyeballs_chat_sample100.
                        if (chatCount > 0) {
                            ServiceLocator.getAnalytics().logSessionEvent("flows", "game_list", "your_move", "view", "no_eyeballs_chat_sample100", "1", null);
                        } else {
                            ServiceLocator.getAnalytics().logSessionEvent("flows", "game_list", "your_move", "view", "no_eyeballs_no_chat_sample100", "1", null);
                        }
                        break;
                    case TheirMove:
                        if (chatCount > 0) {
                            ServiceLocator.getAnalytics().logSessionEvent("flows", "game_list", "their_move", "view", "no_eyeballs_chat_sample100", "1", null);
                        } else {
                            ServiceLocator.getAnalytics().logSessionEvent("flows", "game_list", "their_move", "view", "no_eyeballs_no_chat_sample100", "1", null);
                        }
                        break;
                    // Draw has no case here, so a drawn game logs no view event.
                    case Unknown:
                    case OutOfSync:
                    case YouWon:
                    case TheyWon:
                    case YouResigned:
                    case TheyResigned:
                    case DeclinedInvite:
                    case Hidden:
                        if (chatCount > 0) {
                            ServiceLocator.getAnalytics().logSessionEvent("flows", "completed_games", "view", "no_eyeballs_chat_sample100", null, "1", null);
                        } else {
                            ServiceLocator.getAnalytics().logSessionEvent("flows", "completed_games", "view", "no_eyeballs_no_chat_sample100", null, "1", null);
                        }
                        break;
                }
            }
        }

        ServiceLocator.getStateStore().update("onSelectGameClick", "BF showGame");
        this.fragment.showGame();
        ServiceLocator.getStateStore().update("onSelectGameClick", "AFT showGame");
        // In debug mode the loading indicator is also cleared after the game is shown.
        if (ServiceLocator2.getDebugMode()) {
            this.fragment.gamesListView.clearLoading();
            this.fragment.gamesListView.setLoading(false);
        }
    }
}
