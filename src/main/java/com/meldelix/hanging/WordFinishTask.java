/*
 * Runs once the board is idle: it prepares the turn, starts the screen, and for SolveWord calls
 * the experiment controller with id 10.
 */
package com.meldelix.hanging;

class WordFinishTask implements Runnable {
	final WordActionTask parent;

	WordFinishTask(WordActionTask wordActionTask) {
		parent = wordActionTask;
	}

	public void run() {
		parent.screen.prepareTurn();
		parent.screen.startScreen();
		if (parent.action == GamePhase.SolveWord) {
			ServiceLocator2.getExperimentController().fetchWithCallback(parent.screen.trackingContext, 10, false, null);
		}
	}
}
