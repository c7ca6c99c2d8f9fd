/*
 * Callback used by the avatar and user-data handlers to open a game or report that it cannot be
 * opened.
 */
package com.meldelix.hanging.game.handler;

public interface ShowGameListener {
	
	public void showGameScreen(int gameId, boolean showLbmDialog);
	public void failToShowGameScreen();

}
