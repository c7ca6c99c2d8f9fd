/*
 * Lists the four tile bonuses, each pairing a multiplier of 2 or 3 with whether it applies to the
 * whole word or to a single letter.
 */
package com.meldelix.hanging.game.model;

public enum HwfTileBonus {
	
	DoubleLetter(false, 2), TripleLetter(false, 3), DoubleWord(true, 2), TripleWord(true, 3);
	
	private boolean mWordBasedBonus = false;
	private int mMultiplier = 0;

	HwfTileBonus(boolean wordBasedBonus, int multiplier) {
		mWordBasedBonus = wordBasedBonus;
		mMultiplier = multiplier;
	}
	
	public int getMultiplier() {
		return mMultiplier;
	}
	
	public boolean isWordBasedBonus() {
		return mWordBasedBonus;
	}
	
	public boolean isLetterBasedBonus() {
		return !mWordBasedBonus;
	}
	
}
