/*
 * Runnable that plays one letter of a replayed guess sequence; WordRevealTask posts it a second
 * ahead of its own next step. If the game is no longer active, it hides the guess view, clears
 * busy, sets gameOver and ends the turn. Otherwise, while strikes stay under the allowance plus
 * one for a shield, it guesses the letter, marks a hit green or reveals a strike on a miss, logs
 * the outcome, plays a sound and rerolls both hangmen.
 */
package com.meldelix.hanging;

import android.view.View;

class GuessLetterTask implements Runnable {
	private final WordRevealTask task;
	private final Character letter;

	GuessLetterTask(WordRevealTask task, Character letter) {
		this.task = task;
		this.letter = letter;
	}

	public void run() {
		if (!this.task.owner.screen.getDataSource().isActive()) {
			this.task.owner.screen.guessView.setVisibility(View.GONE);
			this.task.owner.screen.busy = false;
			this.task.owner.screen.gameOver = true;
			this.task.owner.screen.endTurn();
		} else {
			int strikes = this.task.guessState.getStrikes();
			int strikesAllowed = this.task.guessState.getStrikesAllowed();
			// With 6 strikes allowed and a shield the cap is 7: guesses run at 0 through 6 strikes
			// and are skipped at 7.
			if (strikes < strikesAllowed + (this.task.hasShield ? 1 : 0)) {
				boolean correct = this.task.guessState.guessLetter(this.letter);
				if (this.task.owner.screen.guessView != null) {
					this.task.owner.screen.guessView.setCorrect(correct);
				}
				if (correct) {
					this.task.owner.screen.boardView.getFrame()
							.markLetterGreen(
									Character.valueOf(Character
											.toUpperCase(this.letter.charValue())));
					ServiceLocator
							.getAnalytics()
							.logEvent("GuessLetterSuccess:" + this.letter);
					// The sound steps back from CORRECT_SEQUENCE_8 by the letters still unguessed:
					// 3 left plays CORRECT_SEQUENCE_8 minus 3.
					int soundId = this.task.guessState.getUnguessedLetters()
							.size();
					if (soundId >= 0) {
						soundId = AnalyticsEvent.CORRECT_SEQUENCE_8 - soundId;
						SoundPlayer.getInstance3().playEffect(soundId);
					}
				} else {
					// With a shield left the miss reveals no strike and uses the shield up; later
					// misses reveal the next strike.
					if (this.task.shieldCount == 0) {
						this.task.owner.screen.boardView.getAlphabetRow()
								.revealNext();
					} else {
						this.task.shieldCount--;
					}
					ServiceLocator.getAnalytics()
							.logEvent("GuessLetterFail:" + this.letter);
					// i is the strikes left, shield included; 8 or more plays the first incorrect
					// sound, 0 to 7 plays INCORRECT_SEQUENCE_8_NO_BALLOON minus i, and below 0
					// plays nothing.
					int i = ((this.task.hasShield ? 1 : 0) + this.task.guessState
							.getStrikesAllowed())
							- this.task.guessState.getStrikes();
					if (i >= 8) {
						SoundPlayer.getInstance3().playEffect(
								AnalyticsEvent.INCORRECT_SEQUENCE_1);
					} else if (i >= 0) {
						int soundId = AnalyticsEvent.INCORRECT_SEQUENCE_8_NO_BALLOON - i;
						SoundPlayer.getInstance3().playEffect(soundId);
					}
				}
				HangmanEntity playerEntity;
				HangmanEntity opponentEntity;
				// The side whose turn it is gets reroll with the opposite of correct, and the
				// other side gets correct, so exactly one of them gets true.
				if (this.task.owner.screen.getDataSource().isMyTurn()) {
					playerEntity = this.task.owner.screen.playerHangman;
					opponentEntity = this.task.owner.screen.opponentHangman;
				} else {
					playerEntity = this.task.owner.screen.opponentHangman;
					opponentEntity = this.task.owner.screen.playerHangman;
				}
				playerEntity.reroll(correct ? false : true);
				opponentEntity.reroll(correct);
			}
		}
	}
}
