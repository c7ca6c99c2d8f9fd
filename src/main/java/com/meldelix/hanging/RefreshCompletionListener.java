/*
 * A single instance is shared by every move tween of one setRack call and counts finishes. Only
 * the last finish lays every slot back out, fills the rack with the new tiles, refreshes and
 * clears pendingUpdate.
 */
package com.meldelix.hanging;

import java.util.List;

class RefreshCompletionListener implements TweenCompleteListener<Tweenable> {

    // Captures
    final TileRack4 rack;
    final int pendingCount, totalCount;
    final List tiles;
    private int doneCount;

    RefreshCompletionListener(TileRack4 rack, int pendingCount, List tiles)
    {
        this.rack = rack;
        this.pendingCount = pendingCount;
        this.totalCount = pendingCount;
        this.doneCount = 0;
        this.tiles = tiles;
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> source, Tweenable item) {
        handleFinished(source, item);
    }

    @Override
    public void onModifierStarted(TweenSource<Tweenable> source, Tweenable item) {
        handleStarted(source, item);
    }

    public void handleStarted(TweenSource<Tweenable> source, Tweenable item) {
    }

    public void handleFinished(TweenSource<Tweenable> source, Tweenable item) {
        // The count is synchronized so simultaneous finishes each count once. With totalCount 3,
        // the first two calls return and the third proceeds.
        synchronized (this)
        {
            this.doneCount++;

            if (this.doneCount < totalCount) {
                return;
            }
        }

        // Moved tiles snap back to their own slot positions before the new letters are placed in
        // them.
        for (int slotIndex = 0; slotIndex < rack.getSlotCount(); slotIndex++)
        {
        	rack.layoutSlot(slotIndex);
        }

        rack.fillRack(tiles);
        rack.refresh();
        rack.pendingUpdate = false;
    }
}
