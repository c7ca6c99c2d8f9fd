/*
 * Replays a list of guessed letters one at a time on the screen's handler. Each run takes the next
 * letter, shows it in the guess view, posts a GuessLetterTask after one second and itself again
 * after two, so letters land two seconds apart. When the list runs out, it redraws the entities,
 * sets the score after a failed guess, clears the guess view, reports the result and adds the word
 * to the history. A Revive lifeline gives one shield against a miss.
 */
package com.meldelix.hanging;

import android.view.View;

import java.util.ArrayList;

class WordRevealTask implements Runnable {
	final ArrayList letters;
	final GuessTray guessState;
	final StartReplayRunnable owner;
	final boolean hasShield;
	int shieldCount;

	WordRevealTask(StartReplayRunnable startReplayRunnable, ArrayList arrayList, GuessTray guessTray) {
		owner = startReplayRunnable;
		letters = arrayList;
		guessState = guessTray;
		// shieldCount starts at 1 with Revive and falls as GuessLetterTask absorbs a miss;
		// hasShield keeps the starting state for the strike cap.
		shieldCount = owner.screen.currentAction.getLifeLine() != null
				&& owner.screen.currentAction.getLifeLine() == LifeLine.Revive ? 1 : 0;
		hasShield = owner.screen.currentAction.getLifeLine() != null
				&& owner.screen.currentAction.getLifeLine() == LifeLine.Revive;
	}

	public void run() {
		if (!owner.screen.getDataSource().isActive()) {
			owner.screen.busy = false;
			owner.screen.gameOver = true;
			owner.screen.guessView.setVisibility(View.GONE);
			owner.screen.endTurn();
		} else {
			owner.screen
					.setAvatarMessagePosition(!owner.screen.getDataSource()
							.isMyTurn());
			if (letters.size() == 0) {
				GameScreen.updateEntity(owner.screen, null, true, null);
				if (!guessState.isGuessedSuccessfully()) {
					// After a failed guess, my turn scores side 1 with word count minus one;
					// otherwise side 0 scores with page count minus one.
					if (owner.screen.getDataSource().isMyTurn()) {
						owner.screen.scoreView.setScore(1, owner.screen
								.getDataSource().getWordCount() - 1);
					} else {
						owner.screen.scoreView.setScore(0, owner.screen
								.getDataSource().getPageCount() - 1);
					}
				}
				if (owner.screen.guessView != null) {
					owner.screen.guessView.setVisibility(View.GONE);
					owner.screen.guessView.setText("");
					owner.screen.guessView.refresh();
				}
				owner.screen.getDelegate().showResult(false,
						guessState.isGuessedSuccessfully());
				if (owner.screen.infoPanel != null) {
					owner.screen.infoPanel.addEntry(
							owner.screen.currentAction,
							owner.screen.getDataSource().isMyTurn());
				}
			} else {
				// The list is consumed in place: three letters take three runs plus a fourth that
				// finishes.
				Character letter = (Character) letters.remove(0);
				owner.screen.busy = true;
				if (owner.screen.guessView != null) {
					owner.screen.guessView.setText(letter.toString()
							.toUpperCase());
					owner.screen.guessView.refresh();
				}
				owner.screen.handler.postDelayed(new GuessLetterTask(this,
						letter), 1000L);
				owner.screen.handler.postDelayed(this, 2000L);
			}
		}
	}
}
