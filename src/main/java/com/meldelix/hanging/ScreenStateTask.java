/*
 * Runnable that passes its lifeline mode to the screen's delegate to switch to.
 */
package com.meldelix.hanging;

class ScreenStateTask implements Runnable {
	final GameScreen screen;
	final LifeLine mode;

	ScreenStateTask(GameScreen gameScreen, LifeLine mode) {
		screen = gameScreen;
		this.mode = mode;
	}

	public void run() {
		screen.getDelegate().switchMode(mode);
	}
}
