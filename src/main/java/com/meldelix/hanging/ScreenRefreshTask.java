/*
 * Runnable that tells the screen's delegate that a new round has begun.
 */
package com.meldelix.hanging;

class ScreenRefreshTask implements Runnable {
	final GameScreen screen;

	ScreenRefreshTask(GameScreen gameScreen) {
		screen = gameScreen;
	}

	public void run() {
		screen.getDelegate().onNewRound();
	}
}
