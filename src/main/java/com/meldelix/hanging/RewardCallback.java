/*
 * Ignores the result value and calls the experiment controller with id 13 for the screen's
 * tracking context.
 */
package com.meldelix.hanging;

class RewardCallback implements IntResultCallback {
	final GameScreen screen;

	RewardCallback(GameScreen gameScreen) {
		screen = gameScreen;
	}

	public void onResult(int iter) {
		ServiceLocator2.getExperimentController().fetchWithCallback(screen.trackingContext, 13, false, null);
	}
}
