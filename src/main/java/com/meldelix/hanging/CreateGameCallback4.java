/*
 * Handles results of createGame's non-rematch request. Both outcomes dismiss the CreatingGame
 * progress dialog. An error also shows an oops dialog with the server message, and TooManyGames
 * logs an extra analytics event.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;

class CreateGameCallback4 implements ResultCallback4<WFGame> {
    final AbstractGameFragment gameFragment;

    CreateGameCallback4(AbstractGameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onComplete(WFGame data) {
        this.onGameCreated(data);
    }

    /**
     * Success dismisses the progress dialog and does nothing else with the returned game.
     */
    public void onGameCreated(WFGame g)
    {
        gameFragment.dismissDialog(TextKey.WFGameFragment_CreatingGame.ordinal());
    }

    @Override
    public void onError(ErrorCode error, String errorMessage)
    {
        if (error == ErrorCode.TooManyGames)
        {
            ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_client_error");
        }
        gameFragment.dismissDialog(TextKey.WFGameFragment_CreatingGame.ordinal());
        gameFragment.showErrorDialog(gameFragment.getString(R.string.txt_oops), errorMessage);
    }
}
