/*
 * Starts the screen, then marks it started, so started is still unset while startScreen runs.
 */
package com.meldelix.hanging;

class ScreenResumeTask implements Runnable {
	final GameScreen screen;

	ScreenResumeTask(GameScreen gameScreen) {
		screen = gameScreen;
	}

	public void run() {
		screen.startScreen();
		screen.started = true;
	}
}
