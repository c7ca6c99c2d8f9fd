/*
 * Handles the result of creating a game from the list. An error dismisses the creating-game dialog
 * and shows the server message in an oops dialog. A created game either just closes that dialog or
 * starts loading its summary.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;

class GameCreationListener implements ResultCallback4 {
    final DealsTabRequest gameListFragment;

    GameCreationListener(DealsTabRequest gameListViewHelper) {
        this.gameListFragment = gameListViewHelper;
    }

    @Override
    public void onComplete(Object result) {
        WFGame gameData = (WFGame)result;
        handleGameCreated(gameData);
    }

    @Override
    public void onError(ErrorCode code, String message) {
        // Only the too-many-games error logs an extra analytics event; every error then takes the
        // same dismiss-and-show path.
        if (code == ErrorCode.TooManyGames) {
            ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_client_error");
        }

        gameListFragment.dismissDialog(TextKey.GameListFragment_CreatingGame.ordinal());
        gameListFragment.showErrorDialog(gameListFragment.getString(R.string.txt_oops), message);
    }

    public void handleGameCreated(WFGame gameData) {
        // An opponent id of -1 only dismisses the progress dialog; otherwise the dialog is not
        // dismissed here, and the summary loads through gameLoadCallback.
        if(gameData.getOpponentId() == -1) {
            gameListFragment.dismissDialog(TextKey.GameListFragment_CreatingGame.ordinal());
        } else {
            ServiceLocator.getAnalytics().logSessionEvent("game_creation", "random", "succeeded", null, null, "1", null);
            ServiceLocator2.getGameManager().loadSummary(gameData.getGameId(), gameListFragment.gameLoadCallback);
        }
    }
}
