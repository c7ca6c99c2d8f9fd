/*
 * Handles the result of the createGame call made in RecentOpponentsFragment.onDialogPositive.
 * Success leaves the CreateGame progress dialog open and loads the new game's summary into the
 * fragment's gameCreatedCallback, which closes the dialog. An error closes the dialog, logs the
 * known failure codes and shows an error dialog.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;

class CreateGameCallback implements ResultCallback4 {
    final RecentOpponentsFragment fragment;

    CreateGameCallback(RecentOpponentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object object) {
        onGameCreated((WFGame) object);
    }

    public void onGameCreated(WFGame game) {
        ServiceLocator2.getGameManager().loadSummary(game.getGameId(), this.fragment.gameCreatedCallback);
    }

    @Override
    public void onError(ErrorCode error, String errorMessage) {
        this.fragment.dismissDialog(RecentOpponentsDialogId.CreateGame.ordinal());
        // A missing user gets its own title and description and returns early. Every other code,
        // whether logged or not, shows the server's message under a generic title.
        if (error == ErrorCode.UserNotFound) {
            ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: cant_find_user");
            this.fragment.showErrorDialog(this.fragment.getString((int) R.string.txt_create_games_user_not_found), this.fragment.getString((int) R.string.txt_create_games_user_not_found_desc));
            return;
        }
        if (error == ErrorCode.TooManyGames) {
            ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_client_error");
        } else if (error == ErrorCode.TooManyGamesInvite) {
            ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_server_deny");
        }
        this.fragment.showErrorDialog(this.fragment.getString((int) R.string.txt_oops), errorMessage);
    }
}
