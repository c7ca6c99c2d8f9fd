/*
 * Runnable that ends the screen's current turn when it runs.
 */
package com.meldelix.hanging;

class ScreenClearTask implements Runnable {
	final GameScreen screen;

	ScreenClearTask(GameScreen gameScreen) {
		screen = gameScreen;
	}

	public void run() {
		screen.endTurn();
	}
}
