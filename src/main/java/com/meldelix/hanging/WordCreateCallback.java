/*
 * When the id 4 call returns, updates the screen layout and calls the experiment controller with
 * id 6.
 */
package com.meldelix.hanging;

class WordCreateCallback implements IntResultCallback {
	final WordActionTask parent;

	WordCreateCallback(WordActionTask wordActionTask) {
		parent = wordActionTask;
	}

	public void onResult(int iter) {
		GameScreen.updateLayout();
		ServiceLocator2.getExperimentController().fetchWithCallback(parent.screen.trackingContext, 6, false, null);
	}
}
