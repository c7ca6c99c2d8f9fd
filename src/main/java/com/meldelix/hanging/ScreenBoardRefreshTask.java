/*
 * Runnable that redraws both hangman entities without animation, then records the given word in
 * the info panel's history along with whose turn it was.
 */
package com.meldelix.hanging;

class ScreenBoardRefreshTask implements Runnable {
	final GameScreen screen;
	final GameAction word;

	ScreenBoardRefreshTask(GameScreen gameScreen, GameAction gameAction) {
		screen = gameScreen;
		word = gameAction;
	}

	public void run() {
		GameScreen.updateEntity(screen, screen.playerHangman, false, null);
		GameScreen.updateEntity(screen, screen.opponentHangman, false, null);
		screen.infoPanel.addEntry(word, screen.getDataSource().isMyTurn());
	}
}
