package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base class for a container that holds tiles. Mostly just a wrapper for a bounded
 * list with some helper methods.
 */
public abstract class TileHolder {

    /**
     * Hard upper bound on slot count; the list may grow from its starting slots up to this, and
     * null entries mark empty slots.
     */
    private final int capacity;
    private List<Tile> tiles;

    // Constructor
    public TileHolder(int maxSize) {
        // Set up variables
        this(maxSize, maxSize);
    }

    /**
     * maxSize bounds growth, while slots is how many empty slots exist at start, e.g. PlayerRack
     * starts with 12 of 18.
     */
    public TileHolder(int maxSize, int slots) {
        // Set up variables
        capacity = maxSize;
        tiles = new ArrayList<Tile>(capacity);
        resetTiles(slots);
    }

    public List<Tile> getTiles() {
        // Return a copy so it can't be modified
        return new ArrayList<Tile>(tiles);
    }
    
    /**
     * One entry per slot with -1 for empty slots, so positions are kept.
     */
    public int[] getTileNumbers(){
    	int size = tiles.size();
    	int[] ret = new int[size];
    	for(int i=0; i<size; i++){
    		Tile t = tiles.get(i);
    		if(t == null){
    			ret[i] = -1;
    		} else {
    			ret[i] = t.getNumber();    			
    		}
    	}
    	return ret;
    }
    
    public List<Tile> getNonNullTiles() {
		List<Tile> ret = new ArrayList<Tile>();
		for (int i = 0; i < tiles.size(); i++) {
			Tile t = tiles.get(i);
			if (t != null) {
				ret.add(t);
			}
		}
		return ret;
	}
    
    public Tile findTile(int tileNum){
    	for (int i = 0; i < tiles.size(); i++) {
    		Tile t = tiles.get(i);
    		if(t != null && t.getNumber() == tileNum){
    			return t; 
    		}
    	}
    	return null;
    }
    
    public int indexOfNumber(int tileNum){
    	for (int i = 0; i < tiles.size(); i++) {
    		Tile t = tiles.get(i);
    		if(t != null && t.getNumber() == tileNum){
    			return i; 
    		}
    	}
    	return -1;
    }
    
    /**
     * Leaves a null gap in place instead of shrinking the list, so the other tiles keep their
     * indexes.
     */
    public Tile removeTile(int tileNum){
    	for (int i = 0; i < tiles.size(); i++) {
    		Tile t = tiles.get(i);
    		if(t != null && t.getNumber() == tileNum){
    			tiles.set(i, null);
    			return t; 
    		}
    	}
    	return null;
    }
    
    public List<Tile> removeAllTiles() {
		List<Tile> ret = new ArrayList<Tile>(getSlotCount());
		for (int i = 0; i < tiles.size(); i++) {
			Tile t = tiles.get(i);
			if (t != null) {
				tiles.set(i, null);
				ret.add(t);
			}
		}
		return ret;
	}
    
    public Tile getTileAt(int index){
    	return (index >= 0 && index < tiles.size()) ? tiles.get(index) : null;
    }
    
    public int getNumberAt(int index){
    	if(index >=0 && index < tiles.size()){
    		Tile t = tiles.get(index);
    		return t != null ? t.getNumber() : -1;
    	}
    	return -1;
    }
    
    public int indexOfTile(int tileNum){
    	Tile t = findTile(tileNum);
    	return t != null ? tiles.indexOf(t) : -1;
    }

    public void addTile(Tile tile) {
        addTileWithCompaction(tile, false);
    }

    /**
     * Add a tile to the holder. Will expand the size if needed.
     * 
     * @param tile the tile to add
     * @param compact when filling a gap, move the new tile to the rightmost occupied slot
     */
    public void addTileWithCompaction(Tile tile, boolean compact) {
        // The first empty slot wins; a special tile (number 100 or more) met before any gap
        // instead gets the new tile inserted just before it.
        for (int i = 0; i < tiles.size(); i++) {
        	Tile t = tiles.get(i);
        	if(t == null){
        		tiles.set(i, tile);
        		if(compact) {
        			//find the rightmost tile in the array
        			int rightIndex = tiles.size();
        			// Scans down from the last slot; the new tile was just placed at i, so the
        			// loop stops at or before i and never goes below zero.
        			do {
        				 --rightIndex;
        			} while(tiles.get(rightIndex) == null);
        			if(rightIndex < tiles.size()) {
        				//move the new tile to the rightmost occupied slot
        				moveTile(tile.getNumber(), rightIndex);
        			}
        		}
        		//quick return
        		return;
        	} else if(t.getNumber() >= 100 && tiles.size() < capacity){
        		//special tile found before end of the line
        		tiles.add(tile);
        		//move to just before the special tile
        		moveTile(tile.getNumber(), i);
        		//trim trailing tiles if we overflowed past previous non-overflowed tiles
        		for (int j = tiles.size()-1; tiles.get(j) == null; --j) {
        			tiles.remove(j);
        		}
        		//quick return
        		return;
        	}
        }
        //no null slots found - expand
        if (tiles.size() < capacity) {
            tiles.add(tile);
        } else {
            throw new IllegalStateException("Cannot expand tile TileHolder beyond size " + capacity);
        }
    }
    
    /**
     * Places the tile in any free slot, then shifts it to index; moveTile throws if index is
     * outside 0 to capacity-1.
     */
    public void addTileAt(Tile tile, int index){
    	addTile(tile);
    	moveTile(tile.getNumber(), index);
    }
   
    /**
     * Finds the nearest free slot at or left of index, else right of it, else appends one, then
     * walks neighbours one step at a time into it so index is freed.
     */
    public void insertTileAt(Tile tile, int index, boolean compact){
    	//remove old location if already placed
    	if(tiles.contains(tile)) {
    		removeTile(tile.getNumber());
    	}
    	int slot = -1;
    	//find available slot moving left
    	for(int i=index; i >= 0; i--){
    		if(getTileAt(i) == null){
    			slot = i;
    			break;
    		}
    	}
    	//find available slot moving right if necessary
    	if(slot == -1) {
    		for(int i=index; i < getSlotCount(); i++) {
        		if(getTileAt(i) == null){
        			slot = i;
        			break;
        		}
        	}
    	}
    	//expand outside bank if necessary
    	if(slot == -1){
    		if (tiles.size() >= capacity) {
    			throw new IllegalStateException("Cannot expand tile TileHolder beyond size " + capacity);
    		}
    		tiles.add(null);
    		slot = tiles.size()-1;
    	}
    	// Direction points from the free slot toward index: +1 when the free slot is on the left,
    	// -1 when it is on the right.
    	int direction = slot < index ? 1 : slot > index ? -1 : compact ? -1 : 1;
    	while(slot != index){
    		// Every slot between the free slot and index is occupied, so this never returns -1.
    		// Example: [A,-,B,C] with index 3 moves B to 1 and C to 2, freeing slot 3.
    		int number = getNumberAt(slot+direction);
    		moveTile(number, slot);
    		slot += direction;
    	}
    	// index is empty now; addTileAt drops the tile into the first gap and then moves it there.
    	addTileAt(tile, index);
    }
    
    public void addTiles(List<Tile> ts){
    	if(ts != null) {
    		for(Tile t : ts){
    			addTile(t);
    		}	
    	}
    }
    
    public void addTilesByNumber(int[] ts){
    	if(ts != null){
    		for(int i=0; i < ts.length; i++){
    			// Numbers that LetterBag.SHARED cannot find are skipped; each found tile goes to
    			// the slot matching its array position.
    			Tile tile = LetterBag.SHARED.findTile(ts[i]);
    			if(tile != null){
    				addTileAt(tile, i);
    			}
    		}
    	}
    }

    /**
     * Moves one tile to targetSlot by shifting neighbours toward the slot it left, stopping at the
     * first gap; throws for an out-of-range target or an unknown number.
     */
    private void moveTile(int tileNum, int targetSlot){
    	if(targetSlot < 0 || targetSlot >= capacity){
    		throw new IllegalStateException("Out of bounds on TileHolder size: "+capacity); 
    	}
    	//get starting position
    	int index = indexOfNumber(tileNum);
    	if(targetSlot == index){
    		//tile is already at target, quick return
    		return;
    	}
    	//find tile in bank
    	Tile tile = findTile(tileNum);
    	if(tile == null || index == -1){
    		throw new IllegalStateException("Tile could not be found in TileHolder: "+tileNum);
    	}
    	//make room if moving beyond array bounds
    	while(tiles.size() <= targetSlot){
    		tiles.add(null);
    	}
    	//turn starting position into a gap for: 1, an opening for shifting, and 2, a way to lock the target
    	tiles.set(index, null);
    	//shift down to add to target slot
    	if(targetSlot < index){
    		//move from the target toward the starting position until we hit a gap
    		int gap = targetSlot;
    		while(gap < index && tiles.get(gap) != null){
    			gap++;
    		}
    		//shift as many tiles down as necessary to hit target
    		while(gap > targetSlot && gap > 0){
    			tiles.set(gap, tiles.get(gap-1));
    			gap--;
    		}
    		//lock in the shifted target
    		tiles.set(targetSlot, tile);
    	}
    	//shift up to add to target slot
    	else {
    		//move from the target toward the starting position until we hit a gap
    		int gap = targetSlot;
    		while(gap > index && tiles.get(gap) != null){
    			gap--;
    		}
    		//shift as many tiles up as necessary to hit target
    		while(gap < targetSlot){
    			tiles.set(gap, tiles.get(gap+1));
    			gap++;
    		}
    		//lock in the shifted target
    		tiles.set(targetSlot, tile);
    	}
    }
    
    public int getSlotCount() {
        return tiles.size();
    }

    public int getTileCount() {
        int count = 0;
        for (Tile t : tiles) {
        	count = t != null ? count + 1 : count;
        }
        return count;
    }
    
    /**
     * Empty slots are shuffled too; specials are then re-appended in their original order, so they
     * always occupy the last slots.
     */
    public void shuffleTiles(){
    	List<Tile> specials = new ArrayList<Tile>();
    	for(Tile t : tiles){
    		if(t != null && t.getNumber() >= 100){
    			specials.add(t);
    		}
    	}
    	//shuffle all slots
        Collections.shuffle(tiles);
        //move specials to the end of the holder
        for(Tile t : specials){
        	tiles.remove(t);
        	tiles.add(tiles.size(), t);
        }
    }

    protected void resetTiles(int slots) {
        // Clear
        tiles.clear();
        // New empty tiles
        for (int i = 0; i < slots; i++) {
            tiles.add(null);
        }
    }

    public boolean isFull() {
        // Compares counts only, so a holder with zero slots counts as full.
        return getTileCount() == getSlotCount();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TILE HOLDER: ");
        boolean first = true;
        for (Tile tile : tiles) {
            if (!first) {
                sb.append(",");
            }

            if (tile == null) {
                sb.append("NOTHING");
            } else {
                sb.append(tile.toString());
            }
            first = false;
        }
        return sb.toString();
    }
}
