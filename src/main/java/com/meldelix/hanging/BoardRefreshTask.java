/*
 * Runnable that redraws the player and opponent hangman entities without animation, then adds the
 * given word to the info panel's history, tagged by whose turn it is.
 */
package com.meldelix.hanging;

class BoardRefreshTask implements Runnable {
	final GameScreen screen;
	final GameAction word;

	BoardRefreshTask(GameScreen gameScreen, GameAction gameAction) {
		screen = gameScreen;
		word = gameAction;
	}

	public void run() {
		GameScreen.updateEntity(screen, screen.playerHangman, false, null);
		GameScreen.updateEntity(screen, screen.opponentHangman, false, null);
		screen.infoPanel.addEntry(word, screen.getDataSource().isMyTurn());
	}
}
