package com.meldelix.hanging;

/*
 * Bonus types that a tile slot can carry. Letter bonuses multiply a single tile,
 * word bonuses multiply the whole word.
 */
public enum TileBonus {
	//Letter bonuses
	DoubleLetter(false, 2), TripleLetter(false, 3), 
	//Word bonuses
	DoubleWord(true, 2), TripleWord(true, 3);
	
	/**
	 * Word bonuses scale the whole word's sum; letter bonuses scale only the tile at the bonus
	 * index (see Word.getBonusScore).
	 */
	private boolean isWordBonus = false; 
	private int multiplier;
	
	TileBonus(boolean isWordBonus, int multiplier) {
		this.isWordBonus = isWordBonus;
		this.multiplier = multiplier;
	}
	
	public int getMultiplier(){
		return multiplier;
	}
	
	public boolean isWordBonus() {
		return this.isWordBonus;
	}
	
	@Override
	public String toString() {
		// Two-letter codes, e.g. DL; these appear in TileRack2.toString.
		String text = "";
		switch(this){
		case DoubleLetter:
			text = "DL";
			break;
		case TripleLetter:
			text = "TL";
			break;
		case DoubleWord:
			text = "DW";
			break;
		case TripleWord:
			text = "TW";
			break;
		}
		return text;
	}
}
