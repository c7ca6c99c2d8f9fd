/*
 * Handles summary loads from joinFirstGameYourTurn and RematchCallback. Success clears the current
 * game, tells the controller onGameFinished, closes the progress dialog and leaves through
 * returnToGameList. An error shows a toast and closes the dialog.
 */
package com.meldelix.hanging;

class JoinGameCallback implements ResultCallback4<GameSummary> {
    final AbstractGameFragment gameFragment;

    JoinGameCallback(AbstractGameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onComplete(GameSummary data) {
        this.onGameJoined(data);
    }

    @Override
    public void onError(ErrorCode error, String errorMessage)
    {
        // The toast is posted to the chat view so it runs on the UI thread; the runnable reaches
        // the fragment through this callback.
        gameFragment.getChatView().post(new ShowErrorToastRunnable(this, errorMessage));
        gameFragment.dismissDialog(TextKey.WFGameFragment_CreatingGame.ordinal());
    }

    public void onGameJoined(GameSummary summary)
    {
        gameFragment.clearCurrentGame();

        if (gameFragment.getGameController() != null)
        {
            gameFragment.getGameController().onGameFinished(gameFragment);
        }
        gameFragment.dismissDialog(TextKey.WFGameFragment_CreatingGame.ordinal());

        gameFragment.returnToGameList();
    }
}
