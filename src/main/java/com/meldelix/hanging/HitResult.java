/*
 * Holds the result of TileRack3.hitTest: whether a drop landed on a slot, and whether that slot
 * holds a tile other than the dropped one. It also holds the slot index and whether the drop fell
 * in the left half of the slot. Every miss in hitTest is false, false, -1, false.
 */
package com.meldelix.hanging;

public class HitResult {

	private final boolean hit;
	private final boolean swap;
	private final int index;
	private final boolean inFirstHalf;
	
	public HitResult(boolean hit, boolean swap, int index, boolean inFirstHalf) {
		this.hit = hit;
		this.swap = swap;
		this.index = index;
		this.inFirstHalf = inFirstHalf;
	}

	public boolean isHit() {
		return this.hit;
	}

	public boolean isSwap() {
		return this.swap;
	}
	
	public int getIndex() {
		return this.index;
	}
	
	public boolean isInFirstHalf() {
		return this.inFirstHalf;
	}
}
