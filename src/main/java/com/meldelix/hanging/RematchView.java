/*
 * UI hooks that the rematch controller and its callbacks call during a rematch.
 */
package com.meldelix.hanging;

public interface RematchView {
	
	void hideProgress();
	
	void showError(String errorMessage);

	void prepareRematch();

	void showGameStarted();

	void refreshGameView();

}
