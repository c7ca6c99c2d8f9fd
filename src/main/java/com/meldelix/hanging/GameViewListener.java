package com.meldelix.hanging;

/**
 * Callbacks from a game fragment to its delegate; each receives the fragment that raised the
 * event.
 */
public interface GameViewListener extends BaseDelegate {

    /**
     * Called when the game starts.
     */
    void onGameStarted(AbstractGameFragment gameView);

    /**
     * Called when the game fails to load.
     *
     * @param error An error message
     */
    void onGameFailed(AbstractGameFragment gameView, String error);

    /**
     * Called when the game is refreshed.
     */
    void onGameRefreshed(AbstractGameFragment gameView);

    /**
     * Called when the game is over.
     */
    void onGameFinished(AbstractGameFragment gameView);

    /**
     * Called whenever the game has been updated.
     */
    void onGameUpdated(AbstractGameFragment gameView);

}
