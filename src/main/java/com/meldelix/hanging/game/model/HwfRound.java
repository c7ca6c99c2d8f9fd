/*
 * Tracks one guessing round: the word to solve, which player it belongs to, the letters guessed so
 * far, strikes and lifeline use. Guesses come in through isLetterInWord, which adds a strike on a
 * miss when asked, records the guess and then rechecks whether every letter of the word is
 * covered. isStruckOut compares the strike count with an allowance derived from the word's length.
 * Guess handling relies on the word and guess list that the three-argument constructor creates,
 * because the no-argument constructor leaves both null.
 */
package com.meldelix.hanging.game.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HwfRound implements Serializable {

	private static final long serialVersionUID = 5968131324122404289L;
	private HwfWord mWord;
	private HwfPlayer mPlayer;
	private List<HwfGuess> mGuesses;
	private boolean mPlayer1;
	private List<CharSequence> mExtinguishedLetters;
	private boolean mLifeLineUsed = false;
	private int mCurrentStrikes = 0;
	private boolean mWordGuessed = false;
	private List<CharSequence> mLettersOnCreate;
	private int mBonusTypeId;
	private int mBonusIndex;
	private boolean mHasReplayed;
	/**
	 * Stays -1 until useLifeLine records which lifeline was spent.
	 */
	private int mLifeLineIndex = -1;
	
	/**
	 * Lifeline ids still available this round; useLifeLine removes the one it spends.
	 */
	private final Set<Integer> mFreeLifeLines;

	public HwfRound () {
		mLettersOnCreate = null;
		mBonusTypeId = -1;
		mBonusIndex = -1;
		mHasReplayed = false;
		mFreeLifeLines = new HashSet<Integer>();
	}

	/**
	 * The lifeline set is copied, so removals in useLifeLine leave the caller's set untouched; the
	 * word starts empty until setWord replaces it.
	 */
	public HwfRound(HwfPlayer player, boolean player1, Set<Integer> lifelines) {
		mWord = new HwfWord("");
		mPlayer = player;
		mGuesses = new ArrayList<HwfGuess>();
		mPlayer1 = player1;
		mLettersOnCreate = null;
		mHasReplayed = false;
		mFreeLifeLines = new HashSet<Integer>(lifelines);
	}

	public void setBonusTypeId(int bonusTypeId) {
		mBonusTypeId = bonusTypeId;
	}

	public int getBonusTypeId() {
		return mBonusTypeId;
	}

	public void setBonusIndex(int bonusIndex) {
		mBonusIndex = bonusIndex;
	}

	public int getBonusIndex() {
		return mBonusIndex;
	}
	
	public int getLifeLineIndex()
	{
		return mLifeLineIndex;
	}

	public void setWord(CharSequence word) {
		mWord = new HwfWord(word);
	}
	
	public HwfWord getWord() {
		return mWord;
	}

	public HwfPlayer getPlayer() {
		return mPlayer;
	}

	public List<CharSequence> getExtinguishedLetters() {
		return mExtinguishedLetters;
	}

	public void setExtinguishedLetters(List<CharSequence> extinguished) {
		mExtinguishedLetters = extinguished;
	}

	public boolean isLifeLineUsed() {
		return mLifeLineUsed;
	}

	public void useLifeLine(final int lifeLineIndex) {
		mLifeLineUsed = true;
		mLifeLineIndex = lifeLineIndex;
		
		mFreeLifeLines.remove(lifeLineIndex);
	}

	public int getCurrentStrikes() {
		// Any negative count is reported as zero.
		return (mCurrentStrikes < 0) ? 0 : mCurrentStrikes;
	}

	public void removeStrike() {
		if (mCurrentStrikes > 0) {
			--mCurrentStrikes;
		}
	}

	/**
	 * Returns whether the letter is in the word. A miss adds a strike only when useStrike is set,
	 * and the solved flag is recomputed on every call, including calls for extinguished letters.
	 */
	public boolean isLetterInWord(CharSequence letter, boolean useStrike,
			boolean isExtinguished) {
		boolean response = false;

		if (mWord.containsLetter(letter)) {
			response = true;
		} else if (useStrike) {
			mCurrentStrikes++;
		}

		// extinguished letters are not recorded as guesses
		if (!isExtinguished) {
			addGuessedLetter(letter);
		}

		checkIfWordGuessed();

		return response;
	}

	private void addGuessedLetter(CharSequence letter) {
		mGuesses.add(new HwfGuess(letter, mWord.containsLetter(letter)));
	}

	/**
	 * Builds one bracket class of all guessed letters for each character of the word and matches
	 * the whole word against it. For example, CAT with guesses A, T, C gives [ATC][ATC][ATC],
	 * which matches, while guesses A and T alone fail on C.
	 */
	private void checkIfWordGuessed() {
		String guessesMade = "";
		for (HwfGuess letter : mGuesses) {
			guessesMade += letter.getLetter();
		}
		// With no guesses a non-empty word cannot be solved, and returning here avoids building
		// the empty class []. An empty word with no guesses builds an empty pattern that matches,
		// so it counts as guessed.
		if (guessesMade.length() == 0 && mWord.getFullWord().length() > 0) {
			return;
		}
		String guessesPerActualLetter = "";
		for (int i = 0; i < mWord.getFullWord().length(); i++) {
			guessesPerActualLetter += "[" + guessesMade + "]";
		}
		if (mWord.getFullWord().toString().matches(guessesPerActualLetter)) {
			mWordGuessed = true;
		}
	}

	public boolean isWordGuessed() {
		return mWordGuessed;
	}

	public int getNumberOfStrikesAllowed() {
		return mWord.getNumberOfStrikes();
	}

	public boolean isStruckOut() {
		boolean response = false;

		// A solved word is never struck out, whatever the strike count.
		if (!mWordGuessed) {
			if (mCurrentStrikes >= mWord.getNumberOfStrikes()) {
				response = true;
			} else {
				response = false;
			}
		}

		return response;
	}

	public boolean hasReplayed() {
		return mHasReplayed;
	}

	public void setHasReplayed(boolean hasReplayed) {
		mHasReplayed = hasReplayed;
	}
	
	public List<HwfGuess> getGuesses()
	{
		return mGuesses;
	}

	public boolean isPlayer1() {
		return mPlayer1;
	}

	public List<CharSequence> getLettersOnCreate() {
		return mLettersOnCreate;
	}

	public void setLettersOnCreate(List<CharSequence> seedTiles) {
		mLettersOnCreate = seedTiles;
	}
	
	public Set<Integer> getFreeLifeLines() {
		return mFreeLifeLines;
	}
	
	public String toString() {
		return getWord().toString();
	}
}
