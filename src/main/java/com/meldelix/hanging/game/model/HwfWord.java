/*
 * Holds a word and its point value, and derives both the valid length range (4 to 8 characters)
 * and the strike allowance from the same two bounds.
 */
package com.meldelix.hanging.game.model;

import java.io.Serializable;

public class HwfWord implements Serializable {

	private static final long serialVersionUID = -6883115247833458636L;

	private static int MIN_WORD_SIZE = 4;
	private static int MAX_WORD_SIZE = 8;

	private int mPoints;
	private CharSequence mWord;

	public HwfWord(CharSequence word) {
		mWord = word;
	}

	public void setPoints(int points) {
		mPoints = points;
	}

	public int getPoints() {
		return mPoints;
	}

	public boolean isValidLength() {
		return ((mWord.length() >= MIN_WORD_SIZE) && (mWord.length() <= MAX_WORD_SIZE));
	}

	/**
	 * Longer words allow fewer strikes: 4 letters give 8, 6 give 6 and 8 give 4, while words
	 * shorter than 4 get the full 8.
	 */
	public int getNumberOfStrikes() {
		int strikeMod = mWord.length() - MIN_WORD_SIZE;
		int strikes = MAX_WORD_SIZE;
		if (strikeMod >= 0) {
			strikes = MAX_WORD_SIZE - strikeMod;
		}
		return strikes;
	}

	/**
	 * Compares the String forms, so matching is case-sensitive.
	 */
	public boolean containsLetter(CharSequence letter) {
		return mWord.toString().contains(letter.toString());
	}

	public CharSequence getFullWord() {
		return mWord;
	}

	public void setWord(CharSequence word) {
		mWord = word;
	}

	@Override
	public String toString() {
		return mWord + " for " + mPoints + " points";
	}
}
