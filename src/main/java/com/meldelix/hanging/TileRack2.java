/*
 * Eight-slot rack that turns the placed tiles into a word and checks it. It also holds the round's
 * extras: one bonus slot and its type, the letters chosen for blanks keyed by slot, and power-up
 * counters. The blank-letter map also carries the tune-up flag under key -2, so setTuneUpActive
 * and setBlankLetters keep the two in step. reset returns every one of these to empty.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

/**
 * Special case tile holder that contains the user's current tiles.
 */
public class TileRack2 extends TileHolder {

	/**
	 * A value of -1 means there is no bonus slot; reset sets it back to -1.
	 */
	private int bonusTileIndex = -1;
	private TileBonus bonusType;
	/**
	 * Maps a slot index to the letter chosen for the blank there. Key -2 is not a slot; it holds
	 * the tune-up flag.
	 */
	private Map<Integer,Character> blankLetters = new HashMap<Integer, Character>();
	private int conjureCount;
	private int tuneUpCount;
	private boolean tuneUpActive;

	public TileRack2() {
		// 8 slots in the rack
		super(8);
	}

	public int getBonusTileIndex() {
		return bonusTileIndex;
	}

	public TileBonus getBonusTileType() {
		return bonusType;
	}

	public void setBonusTile(int index, TileBonus bonusType) {
		this.bonusTileIndex = index;
		this.bonusType = bonusType;
	}
	
	public void randomizeBonusTile(MersenneTwister rand) {
		// Draws 0–25, and the bands pick the type in order; for example, 21 gives DoubleWord.
		int typeChance = rand.nextInt(26);
		// 10 out of 26
		if (typeChance < 10) {
			ServiceLocator.getAnalytics().logEvent("BonusTile:DL");
			bonusType = TileBonus.DoubleLetter;
		} // 10 out of 26
		else if (typeChance < 20) {
			ServiceLocator.getAnalytics().logEvent("BonusTile:TL");
			bonusType = TileBonus.TripleLetter;
		} // 3 out of 26
		else if (typeChance < 23) {
			ServiceLocator.getAnalytics().logEvent("BonusTile:DW");
			bonusType = TileBonus.DoubleWord;
		} // 3 out of 26
		else {
			ServiceLocator.getAnalytics().logEvent("BonusTile:TW");
			bonusType = TileBonus.TripleWord;
		}

		// Draws 0–36, weighting slots toward the right: slots 0–2 get 2 chances each, 3–5 get 5
		// each, 6 and 7 get 8 each. For example, 17 gives slot 5.
		int pos = rand.nextInt(37);
		if (pos < 2) {
			bonusTileIndex = 0;
		} else if (pos < 4) {
			bonusTileIndex = 1;
		} else if (pos < 6) {
			bonusTileIndex = 2;
		} else if (pos < 11) {
			bonusTileIndex = 3;
		} else if (pos < 16) {
			bonusTileIndex = 4;
		} else if (pos < 21) {
			bonusTileIndex = 5;
		} else if (pos < 29) {
			bonusTileIndex = 6;
		} else {
			bonusTileIndex = 7;
		}
		ServiceLocator.getAnalytics().logEvent("BonusSlot:"+Integer.toString(bonusTileIndex));
	}

	/**
	 * Returns the first check that fails. Example: W, O, R, D in slots 0, 1, 2 and 4 give the word
	 * WORD; slot 0 is filled, but slot 3 is empty, so the result is HasGaps.
	 */
	public WordCheckResult getWordValidity() {
		String word = buildWordString();
		
		if (word.length() == 0) {
			// Left blank
			return WordCheckResult.Blank;
		}
        if (word.length() < 4) {
            return WordCheckResult.WordTooShort;
        }
		if (getTileAt(0) == null) {
			// Word doesn't start with first letter in the rack
			return WordCheckResult.DoesNotStartFromLeft;
		}
		if (hasGaps(word.length())) {
			// Word has gaps
			return WordCheckResult.HasGaps;
		}
		if (WordDictionary.getInstance().isValidWord(word)) {
			// And in the dictionary
			return WordCheckResult.Valid;
		} else {
			return WordCheckResult.NotInDictionary;
		}
	}

	private String buildWordString() {
		// Build string of word in rack
		StringBuilder wordBuilder = new StringBuilder(8);
		for (int index = 0; index < getSlotCount(); index++) {
			Tile t = getTileAt(index);
			if (t != null) {
				wordBuilder.append(t.getChar());
			}
		}
		return wordBuilder.toString();
	}

	/**
	 * Only the first wordLength slots are checked. With those all filled, every tile lies in them,
	 * so an empty one means a tile sits further right.
	 */
	private boolean hasGaps(int wordLength) {
		boolean hasGaps = false;
		for (int i=0; i < wordLength; ++i) {
			if (getTileAt(i) == null) {
				hasGaps = true;
				break;
			}
		}
		return hasGaps;
	}
	
	/**
	 * The bonus index counts slots, but the list drops empty slots. The two line up once
	 * getWordValidity returns Valid.
	 */
	public Word buildWord() {
		return new Word(getNonNullTiles(), getBonusTileType(), getBonusTileIndex());
	}
	
	@Override
	public Tile removeTile(int tileNum) {
		//look up the slot BEFORE removing the tile so its blank letter can be cleared
		if (tileNum >= 100) {
			// If the tile is not in the rack, the index is -1 and removing that key changes
			// nothing.
			int index = indexOfTile(tileNum);
			blankLetters.remove(index);
		}
		return super.removeTile(tileNum);
	}

	public void reset() {
		// reset number of slots to 8
		resetTiles(8);
		bonusTileIndex = -1;
		bonusType = null;
		// Clearing the map also drops the -2 tune-up key, matching tuneUpActive being false.
		blankLetters.clear();
		//reset powerups
		conjureCount = 0;
		tuneUpCount = 0;
		tuneUpActive = false;
	}

	@Override
	public String toString() {
		return "TileRack [mBonusTileIndex=" + bonusTileIndex + ", mBonusTileType=" + bonusType + ", toString()="
				+ super.toString() + "]";
	}

	public int getConjureCount() {
		return conjureCount;
	}
	
	public int getTuneUpCount() {
		return tuneUpCount;
	}
	
	public boolean isTuneUpActive(){
		return tuneUpActive;
	}
	
	/**
	 * Writes or removes key -2 so the flag travels with the map through getBlankLetters and
	 * setBlankLetters.
	 */
	public void setTuneUpActive(boolean tuneUpActive) {
		this.tuneUpActive = tuneUpActive;
		if(this.tuneUpActive){
			//the tune-up state is stored in the blank letter map under key -2
			blankLetters.put(-2, 'T');
		} else {
			blankLetters.remove(-2);
		}
	}
	
	public void applyPowerUp(LifeLine powerUp) {
		switch(powerUp) {
			case Conjure:
				conjureCount++;
				break;
			// This sets the flag directly and does not write key -2 into the map.
			case TuneUp:
				tuneUpCount++;
				tuneUpActive = true;
				break;
			default:
				break;
		}
	}
	
	/**
	 * The slot must hold a tile, since getTileAt returns null for an empty or out-of-range slot.
	 */
	public void setBlankLetter(int index, char letter) {
		blankLetters.put(index, letter);
		getTileAt(index).setLetter(Letter.fromChar(letter));
	}
	
	public void clearBlankLetters() {
		blankLetters.clear();
	}

	//used to restore a powerup that would otherwise be lost due to being reset to default state
	public void restorePowerUp(LifeLine powerUp) {
		// A null power-up is ignored. A restored TuneUp only adds to its count and leaves
		// tuneUpActive unchanged.
		if(powerUp != null) {
			switch (powerUp) {
				case Conjure:
					conjureCount++;
					break;
				case TuneUp:
					tuneUpCount++;
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Returns the live map, so changes made by callers reach the rack.
	 */
	public Map<Integer, Character> getBlankLetters(){
		return blankLetters;
	}
	
	/**
	 * Merges into the existing entries without relabelling any tiles, then takes the flag from key
	 * -2. For example, {0='E', -2='T'} turns tune-up on.
	 */
	public void setBlankLetters(Map<Integer, Character> blanks){
		blankLetters.putAll(blanks);
		setTuneUpActive(blankLetters.containsKey(-2));
	}

	public void setConjureCount(int conjureCount) {
		this.conjureCount = conjureCount;
	}

	public void setTuneUpCount(int tuneUpCount) {
		this.tuneUpCount = tuneUpCount;
	}
}
