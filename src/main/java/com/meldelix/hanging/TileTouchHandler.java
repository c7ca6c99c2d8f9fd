package com.meldelix.hanging;

/**
 * Follows a touch on a tile from down through moves to up. On down it stores the start point in
 * downX and downY and raises the primary rack above the secondary one. Moves lift the tile once
 * past a threshold and then drag it. On up, a lifted tile is tried on the secondary rack, then the
 * primary rack, and otherwise goes to the discard pile, with the matching Tile moved between the
 * racks' piles. A release without a lift counts as a tap on the primary rack.
 */
public class TileTouchHandler {

	private final TileRack3 primaryRack;
	private final TileRack3 secondaryRack;
	private final TileRack4 discardPile;

	private float downX;
	private float downY;
	private final float dragThreshold;

	private final CompletionCallback completionCallback;
	
	public TileTouchHandler(TileRack3 primaryRack, TileRack3 secondaryRack, TileRack4 discardPile, float dragThreshold, CompletionCallback completionCallback) {
		this.primaryRack = primaryRack;
		this.secondaryRack = secondaryRack;
		this.discardPile = discardPile;
		this.dragThreshold = dragThreshold;
		this.completionCallback = completionCallback;
	}

	public void onTouch(LetterTile tile, TouchEvent event) {
		if (event.isActionDown()) {
			downX = event.getX();
			downY = event.getY();

			// Together with the sort, this draws the primary rack's tiles above the secondary
			// rack.
			primaryRack.setZIndex(3);
			secondaryRack.setZIndex(1);

			primaryRack.getParent().sortChildren();
		} else if (event.isActionMove()) {

			// lift the tile once it has been dragged far enough
			if (!tile.isLifted()) {
				// The threshold is scaled by 10, so a dragThreshold of 2 lifts the tile after 20
				// units.
				if (MathUtils.distance(downX, downY, event.getX(), event.getY()) > 10.0f * dragThreshold) {
					tile.lift();
					SoundPlayer.getInstance3().playEffect(AnalyticsEvent.PICKUP_BLOOP);
				}
			}

			if (tile.isLifted()) {
				// Centers the tile under the finger. The parent's position is subtracted because
				// tile positions are relative to the parent.
				float moveX = event.getX() - tile.getSize() / 2.0f;
				float moveY = event.getY() - tile.getSize() / 2.0f;
				tile.setPosition(moveX - tile.getParent().getX(), moveY - tile.getParent().getY());
			}
		} else if (event.isActionUp()) {
			if (tile.isLifted()) {
				float dropX = event.getX();
				float dropY = event.getY();

				tile.drop();

				boolean success = false;

				// test drop onto the 2nd rack
				HitResult result = secondaryRack.hitTest(tile, dropX, dropY);
				// On a swap, the tile is hidden on the primary rack before its Tile moves.
				if (result.isHit()) {
					if( result.isSwap() )
					    primaryRack.deactivateTile(tile);
					transferTile(secondaryRack, tile, result);
					success = true;
				}

				// test drop on the primary rack
				if (!success) {
					result = primaryRack.hitTest(tile, dropX, dropY);
					if (result.isHit()) {
					    if( result.isSwap() )
					        primaryRack.deactivateTile(tile);

						// The tile's slot in the primary rack selects its Tile in the pile.
						int meldIndex = primaryRack.indexOf(tile);
						
						Tile t = primaryRack.getPile().getTileAt(meldIndex);
						// tiles numbered 100 and up are re-added to a player rack with compaction
						if(t != null && primaryRack.getPile() instanceof PlayerRack && t.getNumber() >= 100) {
							primaryRack.getPile().removeTile(t.getNumber());
							primaryRack.getPile().addTileWithCompaction(t, true);
						 }
						else {
							
							// Other numbers are inserted at the hit slot, before or after it
							// depending on which half the drop fell in.
							if(t != null) { 
								if(result.getIndex() != -1) 
									primaryRack.getPile().insertTileAt(t, result.getIndex(), result.isInFirstHalf());
								else {
									primaryRack.getPile().removeTile(t.getNumber());
									primaryRack.getPile().addTile(t);						
								}
							}
						}
						success = true;
					}
				}

				// Neither rack took the drop: the tile is hidden, its letter goes to the discard
				// pile, and its Tile is appended there.
				if (!success) {
					primaryRack.deactivateTile(tile);
					discardPile.placeLetter(tile.getLetter(), tile.getIndex());
					transferTile(discardPile, tile, null);
				}

				tile.drop();
				SoundPlayer.getInstance3().playEffect(AnalyticsEvent.DROP_BLOOP);

				// Runs after every drop, but not after a tap.
				if (completionCallback != null) {
					completionCallback.onComplete();
				}
			} else {
				// normal tap action
				primaryRack.onLetterSelected(tile);
				tile.cancelDrag();
				SoundPlayer.getInstance3().playEffect(AnalyticsEvent.DROP_BLOOP);
			}
		}
	}

	/**
	 * Removes the Tile by number from the primary pile, then adds it to the target pile. Numbers
	 * from 100 up use compaction on a PlayerRack; a hit result places the Tile at its slot;
	 * otherwise the Tile is appended. Nothing is added when removeTile returns null.
	 */
	private void transferTile(TileRack3 transferee, LetterTile tile, HitResult result) {
		int meldIndex = primaryRack.indexOf(tile);
		int i = primaryRack.getPile().getNumberAt(meldIndex);
		Tile t = primaryRack.getPile().removeTile(i);
		if(t != null) {
		    if (transferee.getPile() instanceof PlayerRack && i >= 100) {
                transferee.getPile().addTileWithCompaction(t, true);
			}
		    else if (result != null && result.getIndex() != -1) {
		        transferee.getPile().insertTileAt(t, result.getIndex(), result.isInFirstHalf());
			}
		    else {				
			    transferee.getPile().addTile(t);
			}
		}
	}
}
