/*
 * Runnable that redraws the board for one GameState2, as an animated or a still pass, and does
 * nothing until the data source is loaded and the screen has a tracking context. Each state fills
 * the word rack, alphabet row, keyboard and info panel from the data source. After the switch, an
 * animated CREATE or SOLVE pass either begins a replay or, if one is pending, clears that flag and
 * finishes the update; other animated states except REPLAY_WATCH just finish. Every loaded pass
 * then refreshes the UI and drops set_current_game from the state store.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.hanging.game.views.HistoryDrawer;

import java.util.List;
import java.util.Map;

class GameStateUpdateTask implements Runnable {
	final GameScreen screen;
	final GameState2 mode;
	final boolean animated;

	GameStateUpdateTask(GameScreen gameScreen, GameState2 gameState, boolean z) {
		screen = gameScreen;
		mode = gameState;
		animated = z;
	}

	public void run() {
		// z becomes the header rack's button-enabled flag; it stays true unless no tile was
		// filled.
		boolean z = true;
		if (screen.getDataSource() != null && screen.getDataSource().isLoaded()
				&& screen.trackingContext != null) {
			switch (mode) {
				case CREATE:
					// Only an animated pass swaps in new piles; a still pass keeps the ones
					// already set.
					if (animated) {
						screen.boardView.getFrame().setPile(
								screen.getDataSource().getKeyboard());
						screen.boardView.getHeaderBlock().setPile(
								screen.getDataSource().getLayout());
					}
					List<Tile> tiles = screen.getDataSource().getTileList();
					WordRack wordRack = screen.boardView.getFrame();
					boolean isEmpty = true;
					int slot = 0;

					// slot follows the list index, so a null entry deactivates that position while
					// later tiles keep theirs: [A, null, B] fills slots 0 and 2 and deactivates 1.
					for (Tile tile : tiles) {
						if (tile == null) {
							wordRack.deactivateTileAt(slot);
						} else {
							// Tiles numbered 100 or more take their letter from the hint map when
							// it has an entry for this slot; other tiles keep their own letter.
							if (tile.getNumber() >= 100) {
								Map<Integer, Character> hints = screen
										.getDataSource().getHints();
								if (hints.containsKey(Integer.valueOf(slot))) {
									tile.setLetter(Letter.fromChar(((Character) hints
											.get(Integer.valueOf(slot)))
											.charValue()));
								}
							}
							wordRack.setLetter(slot, tile.getChar(), tile.getNumber());
							isEmpty = false;
						}
						slot++;
					}
					int score = screen.getDataSource().getScore();
					int ordinal = screen.getDataSource().getBoard().ordinal();
					// A still pass or a replayable game sets the bonus state directly; only an
					// animated, non-replayable pass animates it and asks the delegate to show
					// replay options.
					if (!animated || screen.getDataSource().isReplayable()) {
						wordRack.setBonusState(score, ordinal);
					} else {
						wordRack.startBonusAnimation(score, ordinal);
						screen.getDelegate().showReplayOptions();
					}
					List<Tile> letters = screen.getDataSource().getLetterTiles();
					TileRack4 tileRack = screen.boardView.getHeaderBlock();
					tileRack.fillRack(letters);
					// If every tile was null, the header rack's buttons are disabled.
					if (isEmpty) {
						z = false;
					}
					tileRack.setButtonsEnabled(z);
					LetterBoard letterBoard = screen.boardView.getAlphabetRow();
					// Both alphabet-row counts go back to zero while creating.
					letterBoard.setSlotCount(0);
					letterBoard.setRevealedCount(0);
					// Points are written only while the history container is hidden; the bank
					// amount is written either way.
					if (HistoryDrawer.getHistoryContainer(screen.infoPanel).getVisibility() != View.VISIBLE) {
						screen.infoPanel.setPoints(screen.getDataSource().getPoints());
					}
					screen.infoPanel.setBankAmount(screen.getDataSource().getBankAmount());
					// Each extra word-box control shows only when the player has at least one
					// Conjure or TuneUp power-up, and refreshVisibility applies both flags.
					screen.boardView.getWordBox().setAnimate(
							screen.getPowerUpCount(LifeLine.Conjure) > 0);
					screen.boardView.getWordBox().setSecondVisible(
							screen.getPowerUpCount(LifeLine.TuneUp) > 0);
					screen.boardView.getWordBox().refreshVisibility();
					break;
				case SOLVE:
					String solution = screen.getDataSource().getSolution();
					screen.boardView.getFrame().setWordWithGuesses(solution,
							screen.getDataSource().getGuessedLetters());

					AlphabetKeyboard keyboard = screen.boardView.getSolveBlock();
					keyboard.markGuesses(
							screen.getDataSource().getGuessedLetters(),
							screen.getDataSource().getRevealedLetters());
					keyboard.applyHint(screen.getDataSource().getMode(),
							screen.getDataSource().getHiddenLetters(),
							screen.getDataSource().isHardMode());

					int firstPosition = screen.getDataSource().getFirstPosition();
					int secondPosition = screen.getDataSource().getSecondPosition();
					LetterBoard letterBoard2 = screen.boardView.getAlphabetRow();
					letterBoard2.setSlotCount(firstPosition);
					letterBoard2.setRevealedCount(secondPosition);
					// Totals go in first; the data source's bank amount then always replaces the
					// total bank, and its points replace the total points only while the history
					// is hidden.
					screen.infoPanel.setPoints(screen.getTotalPoints());
					screen.infoPanel.setBankAmount(screen.getTotalBank());

					// Set on every SOLVE pass, animated or not.
					screen.solutionShown = true;
					if (HistoryDrawer.getHistoryContainer(screen.infoPanel).getVisibility() != View.VISIBLE) {
						screen.infoPanel.setPoints(screen.getDataSource().getPoints());
					}
					screen.infoPanel.setBankAmount(screen.getDataSource().getBankAmount());
					break;
				case REPLAY_OPTIONS:
				case REPLAY_WATCH:
					// Only an animated replay pass calls the experiment controller with id 9 and
					// reloads the rack with the current word.
					if (animated) {
						ServiceLocator2.getExperimentController().fetchWithCallback(
								screen.trackingContext,
								9,
								false,
								null);

						screen.currentAction = screen
								.getDataSource().getCurrentWord();
						// With no current word, this break also skips the points and bank update
						// below.
						if (screen.currentAction == null) {
							break;
						}
						String word = screen.currentAction.getWordToSolve();
						WordRack replayRack = screen.boardView.getFrame();
						// Slot count is 12 minus the word length: a 5-letter word gives 7.
						int emptySlots = 12 - screen.currentAction.getWordToSolve().length();
						// Old tiles are cleared before the new word is set and the rack refreshed.
						replayRack.resetTiles();
						replayRack.setWord(word);
						replayRack.refresh();
						LetterBoard replayBoard = screen.boardView.getAlphabetRow();
						replayBoard.setSlotCount(emptySlots);
						replayBoard.setRevealedCount(0);
					}
					if (HistoryDrawer.getHistoryContainer(screen.infoPanel).getVisibility() != View.VISIBLE) {
						screen.infoPanel.setPoints(screen.getDataSource().getPoints());
					}
					screen.infoPanel.setBankAmount(screen.getDataSource().getBankAmount());
					break;
				case WAIT_FOR_CREATE:
					if (HistoryDrawer.getHistoryContainer(screen.infoPanel).getVisibility() != View.VISIBLE) {
						screen.infoPanel.setPoints(screen.getDataSource().getPoints());
					}
					screen.infoPanel.setBankAmount(screen.getDataSource().getBankAmount());
					break;
				case WAIT_FOR_SOLVE:
					String solution2 = screen.getDataSource().getSolution();
					screen.boardView.getFrame().setWord(solution2);
					// A null solution counts as length 0, giving a slot count of 12.
					int firstPosition2 = 12 - (solution2 != null ? solution2
							.length() : 0);
					int secondPosition2 = 0;
					LetterBoard letterBoard3 = screen.boardView.getAlphabetRow();
					letterBoard3.setSlotCount(firstPosition2);
					letterBoard3.setRevealedCount(secondPosition2);
					if (HistoryDrawer.getHistoryContainer(screen.infoPanel).getVisibility() != View.VISIBLE) {
						screen.infoPanel.setPoints(screen.getDataSource().getPoints());
					}
					screen.infoPanel.setBankAmount(screen.getDataSource().getBankAmount());
					screen.boardView.setAttempts(screen.getDelegate().getCurrentStep());
					break;
				default:
					break;
			}
			// Still passes never begin a replay or finish an update; they only reach refreshUi.
			if (animated) {
				if (mode == GameState2.CREATE
						|| mode == GameState2.SOLVE) {
					// The pending flag is consumed here, so the next animated CREATE or SOLVE pass
					// begins a replay again.
					if (!screen.replayPending) {
						screen.beginReplay();
					} else {
						screen.replayPending = false;
						screen.finishUpdate();
					}
				} else if (mode != GameState2.REPLAY_WATCH) {
					screen.finishUpdate();
				}
			}
			screen.refreshUi();
			if (ServiceLocator.getStateStore().contains("set_current_game")) {
				ServiceLocator.getStateStore().remove(
						"set_current_game");
			}
		}
	}
}
