/*
 * Handles the result of a repeated game-create request. Unlike CreateGameCallback8, it closes the
 * CreatingGame dialog on success as well as on error, leaves the state store alone and does not
 * log UserNotFound.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;

/**
 * The type Create game retry callback.
 */
class CreateGameRetryCallback implements ResultCallback4<WFGame> {

    final GameListFragment fragment;

    /**
     * Instantiates a new Create game retry callback.
     *
     * @param fragment the fragment
     */
    CreateGameRetryCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(WFGame game) {
        onGameReady(game);
    }

    /**
     * On game ready.
     *
     * @param game the game
     */
    public void onGameReady(WFGame game) {
        // The dialog is dismissed before the summary load starts, so it closes even if that load
        // later fails.
        fragment.dismissDialog(TextKey.GameListFragment_CreatingGame.ordinal());
        // The game must be non-null here; unlike CreateGameCallback8, there is no null check, so a
        // null result throws a NullPointerException.
        ServiceLocator2.getGameManager().loadSummary(game.getGameId(), fragment.gameLoadCallback);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        fragment.dismissDialog(TextKey.GameListFragment_CreatingGame.ordinal());

        // Any code other than these two still shows the error dialog, just without an analytics
        // event.
        if (errorCode == ErrorCode.TooManyGames) {
            ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_client_error");
        } else if (errorCode == ErrorCode.TooManyGamesInvite) {
            ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_server_deny");
        }

        fragment.showErrorDialog(fragment.getString(StringResourceIds.txt_oops), errorMessage);
    }

}
