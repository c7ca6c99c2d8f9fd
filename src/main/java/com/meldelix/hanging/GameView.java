/*
 * Extends GameDelegate with the calls the screen code here makes: help, loading, results, replay
 * options, the complete dialog, new rounds, mode switches, and getCurrentStep, which sets the
 * board's attempt count while waiting to solve.
 */
package com.meldelix.hanging;

/**
 * Delegate that the game screen reports its events to.
 */
public interface GameView extends GameDelegate {
	void finish();

	void reset();

	void showReplayOptions();

	void showInstructions();

	void hideAll();

	void showHelp();

	void hideHelp();

	void showResult(boolean endturn, boolean solved);

	void showScore(int score);

	void showLives(int lives);

	void showLoading();

	void setPageIndex(int page);

	void setReplayEnabled(boolean enabled);

	void setInputEnabled(boolean enabled);

	boolean guessLetter(Character letter);

	void switchMode(LifeLine mode);

	int getCurrentStep();

	void onSolveDone();

	void onNewRound();

	void showCompleteDialog();

	void refresh();
}
