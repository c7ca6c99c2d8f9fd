/*
 * Handles the result of fetching games for the selected contact after the start-game prompt. On
 * success it shows the creating-game progress dialog and loads the game's summary, and the
 * fragment's joinGameListener takes over from there. On error it closes that dialog and shows an
 * error dialog: a fixed user-not-found text for UserNotFound, or else the server message under a
 * generic title, logging an analytics event first when the error is TooManyGames.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class GameCreateListener implements ResultCallback4<WFGame> {

    final FacebookContactsFragment2 fragment;

    GameCreateListener(FacebookContactsFragment2 fragment)
    {
        this.fragment = fragment;
    }

    public void onComplete(WFGame wfGame)
    {
        onGameCreated(wfGame);
    }

    public void onGameCreated(WFGame game) {
        final GameManager2 networkService = ServiceLocator2.getGameManager();

        fragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(fragment.getContext(), TextKey.FacebookContactsFragment_CreateGame.ordinal(),
                fragment.getString(StringResourceIds.txt_creating_game)));
        networkService.loadSummary(game.getGameId(),fragment.joinGameListener);

    }

    public void onError(ErrorCode error, String message) {
        fragment.dismissDialog(TextKey.FacebookContactsFragment_CreateGame.ordinal());
        if(error == ErrorCode.UserNotFound) {
            fragment.showErrorDialog(fragment.getString(StringResourceIds.txt_create_games_user_not_found),
                    fragment.getString(StringResourceIds.txt_create_games_user_not_found_desc));
        } else {
            if(error == ErrorCode.TooManyGames) {
                ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_client_error");
            }
            fragment.showErrorDialog(fragment.getString(StringResourceIds.txt_oops), message);
        }
    }
}
