package com.meldelix.hanging;

/**
 * Temporary holder of tiles pulled for the current round.
 */
public class PlayerRack extends TileHolder {

	/**
	 * Constructor.
	 */
	public PlayerRack() {
		// 12 slots in a rack, expandable to 18
		super(18, 12);
	}

	/**
	 * Fill the rack with tiles from the letter bag.
	 * 
	 * @param bag the bag to draw from
	 * @param rng the random source for drawing
	 */
	public void fillRack(LetterBag bag, MersenneTwister rng) {
		// 4 vowels
		for (int i = 0; i < 4; i++) {
			// Draws 4 vowels, then 8 consonants, filling the 12 starting slots; the shuffle below
			// mixes their order.
			addTile(bag.drawTile(true, rng));
		}
		// 8 consonants
		for (int i = 0; i < 8; i++) {
			addTile(bag.drawTile(false, rng));
		}

		// Scramble the tiles
		shuffleTiles();
        toString();
	}
	
	//Adds a blank tile numbered by the given value. Use with caution!
	public void addBlankTile(int slot) {
		addTile(new Tile(slot, Letter.BLANK));
	}
	
	@Override
	public void addTile(Tile tile) {
		// Special tiles (number 100 or more) are added with compaction; regular tiles are not.
		super.addTileWithCompaction(tile, tile.getNumber() >= 100);
	}
	
	@Override
	public void insertTileAt(Tile tile, int index, boolean compact) {
		// A regular tile aimed at or right of a special is retargeted to just left of the nearest
		// such special, and the recursive call repeats the check from there.
		if(tile.getNumber() < 100) {
			//skip over any special slot in the insertion point
			int slot = index;
			boolean adjusted = false;
			for(int i=slot; i >= 0; --i){
	    		if(getNumberAt(i) >= 100){
	    			adjusted = true;
	    			slot = i-1;
	    			insertTileAt(tile, slot, compact);
	    			break;
	    		}
	    	}
			if(!adjusted) {
				super.insertTileAt(tile, index, compact);
			}
		} else {
			//only blanks can insert over specials
			super.insertTileAt(tile, index, compact);
		}
	}
	
	public void resetRack() {
		// Restores the 12 starting slots; capacity stays at 18.
		resetTiles(12);
	}

}
