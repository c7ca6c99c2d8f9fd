/*
 * Runnable that asks the screen's delegate to show the complete dialog.
 */
package com.meldelix.hanging;

class ScreenUpdateTask implements Runnable {
	final GameScreen screen;

	ScreenUpdateTask(GameScreen gameScreen) {
		screen = gameScreen;
	}

	public void run() {
		screen.getDelegate().showCompleteDialog();
	}
}
