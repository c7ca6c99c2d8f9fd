/*
 * Base for racks of LetterTile slots, where a tile counts as active while it is visible and
 * deactivating a tile hides it. hitTest turns a drop point into a slot index, and touches on tiles
 * go to a TileTouchHandler if one is set. Subclasses supply the slot size, slot count and column
 * count. The rack also tracks a dimmed flag and whether any tile is lifted.
 */
package com.meldelix.hanging;

public abstract class TileRack3 extends SlotGroup {

	private TileTouchHandler touchHandler;
	
	private TileHolder pile;
	
	private boolean dimmed;
	
	public TileRack3(float x, float y, TextureRegion backdrop, Renderer renderer) {
		super(x, y, backdrop, renderer);
		this.touchHandler = null;
		this.pile = null;
		this.dimmed = false;
	}
	
	public void setPile(TileHolder pile) {
		this.pile = pile;
	}
		
	public TileHolder getPile() {
		return this.pile;
	}
		
	public void deactivateTile(LetterTile tile) {
		tile.setVisible(false);
	}
	
	public void deactivateTileAt(int index) {
		deactivateTile(slots[index]);
	}
	
	protected boolean isActiveAt(int index) {
		return isActive(slots[index]);
	}
	
	protected static boolean isActive(LetterTile tile) {
		return tile.isVisible();
	}
	
	/**
	 * Returns -1 when every slot is visible.
	 */
	protected int firstInactiveIndex() {
		for (int i = 0; i < getSlotCount(); i++) {
			if (!isActiveAt(i)) return i;
		}
		return -1;
	}
	
	protected abstract float getSlotSize();
	
	public HitResult hitTest(LetterTile tile, float dropX, float dropY) {
		boolean containsThisTile = containsSameTile(tile);
		// A full rack refuses the drop unless it already holds a tile with the same index.
		if (firstInactiveIndex() == -1 && !containsThisTile) return new HitResult(false, false, -1, false);

		for (int i = 0; i < getSlotCount(); i++) {
			// test if letter tile at slot location
			LetterTile currentTile = slots[i];
			// Slot positions are relative to the rack, so the rack's position is added before
			// comparing them with the drop point.
			float currentX = currentTile.getX() + getX();
			float currentY = currentTile.getY() + getY();
			float slotSize = getSlotSize();

			// drops beside the outer columns, above the first row or below the last row
			// count for the nearest edge slot
			if(		((dropX >= currentX && dropX < currentX + slotSize) 
					|| (dropX < currentX && (i % getColumns() == 0)) 
					|| (dropX >= currentX + slotSize && (i % getColumns() == getColumns() - 1)))
				&& 	((dropY >= currentY && dropY < currentY + slotSize) 
					|| ( dropY >= this.getY() && dropY < currentY && i < getColumns() )
					|| (dropY < this.getY() + this.getHeight() && dropY >= currentY + slotSize && i / getColumns() == (getSlotCount() - 1) / getColumns())) ) {
				// A drop outside the slots still hits an edge slot. One left of column 0 counts
				// for that column, and one below the last row but inside the rack counts for the
				// slot above it. When the rack already holds this tile, the old copy is hidden.
				// Swap is true when the slot holds a different tile object, and a drop left of an
				// edge slot also counts as first half.
				if(containsThisTile) deactivateTile(tile);
				return new HitResult(true, tile != currentTile, i, dropX - currentX < slotSize / 2.0f);
			}
			
		}
		return new HitResult(false, false, -1, false);
	}
	
	public void deactivateAll() {
		for (LetterTile tile : slots) {
			deactivateTile((tile));
		}
	}

	public void setTouchHandler(TileTouchHandler touchHandler) {
		this.touchHandler = touchHandler;
	}

	/**
	 * Does nothing without a handler.
	 */
	public void onTouch(LetterTile tile, TouchEvent event) {
		if (touchHandler != null) {
			touchHandler.onTouch(tile, event);
		}	
	}

	private boolean containsSameTile(LetterTile tile) {
		boolean result = false;
		for (LetterTile currentTile : slots) {
			// Tiles match by getIndex, not by object identity.
			if (tile.getIndex() == currentTile.getIndex()) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Drops every lifted tile.
	 */
	public void clearSelection() {
		for (LetterTile tile : slots) {
			if (tile.isLifted()) {
				tile.drop();
			}
		}
	}

	public boolean hasSelection() {
		boolean result = false;
		for (LetterTile tile : slots) {
			if (tile.isLifted()) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void setDimmed(boolean dimmed) {
		this.dimmed = dimmed;
		for (LetterTile tile : slots) {
			// The same flag is passed to each tile's setEnabled.
			tile.setEnabled(dimmed);
		}
	}
	
	protected boolean isDimmed() {
		return this.dimmed;
	}

	@Override
	public String toString() {
		// Rows are joined with ';' and columns with ','; eight slots in eight columns give
		// "A,B,C,D,E,F,G,H". The row count uses integer division, so a partial last row is not
		// printed.
		StringBuilder sb = new StringBuilder(getSlotCount() * 2 - 1);

		for (int i = 0; i < getSlotCount() / getColumns(); i++) {
			for (int j = 0; j < getColumns(); j++) {
				sb.append(slots[getColumns() * i + j].getLetter());
				if (j < getColumns() - 1) {
					sb.append(',');
				}
			}
			if (i < getSlotCount() / getColumns() - 1) {
				sb.append(';');
			}
		}

		return sb.toString();
	}

	
}
