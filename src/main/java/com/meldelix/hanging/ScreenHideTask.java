/*
 * Runnable that asks the screen's delegate to hide help.
 */
package com.meldelix.hanging;

class ScreenHideTask implements Runnable {
	final GameScreen screen;

	ScreenHideTask(GameScreen gameScreen) {
		screen = gameScreen;
	}

	public void run() {
		screen.getDelegate().hideHelp();
	}
}
