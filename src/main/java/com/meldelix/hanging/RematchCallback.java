/*
 * Handles createGame's rematch request. Success loads the new game's summary through the
 * fragment's shared joinGameCallback. An error mirrors CreateGameCallback4: dismiss, optional
 * TooManyGames event, oops dialog.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;

class RematchCallback implements ResultCallback4<WFGame> {
    final AbstractGameFragment gameFragment;

    RematchCallback(AbstractGameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onComplete(WFGame data) {
        this.onRematchCreated(data);
    }

    public void onRematchCreated(WFGame g)
    {
        // The CreatingGame progress dialog stays open here and is closed by JoinGameCallback once
        // the summary load finishes.
        ServiceLocator2.getGameManager().loadSummary(g.getGameId(), gameFragment.joinGameCallback);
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
