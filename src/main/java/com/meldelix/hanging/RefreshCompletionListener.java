package com.meldelix.hanging;

import java.util.List;

class RefreshCompletionListener implements TweenCompleteListener {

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
    public void onTweenFinished(TweenSource source, Object item) {
        handleFinished(source, (Tweenable) item);
    }

    @Override
    public void onTweenStarted(TweenSource source, Object item) {
        handleStarted(source, (Tweenable) item);
    }

    public void handleStarted(TweenSource<Tweenable> source, Tweenable item) {
    }

    /**
     * The lock makes concurrent finishes each count once. Only the finish that reaches totalCount
     * refills the rack.
     */
    public void handleFinished(TweenSource<Tweenable> source, Tweenable item) {
        synchronized (this)
        {
            this.doneCount++;

            if (this.doneCount < totalCount) {
                return;
            }
        }

        // Snaps every moved tile back to its own slot before the letters are reassigned.
        for (int slotIndex = 0; slotIndex < rack.getTileCount(); slotIndex++)
        {
        	rack.layoutTile(slotIndex);
        }

        rack.fillRack(tiles);
        rack.refreshTiles();
        // Cleared last, so hasSelection stays true until the refill is complete.
        rack.pendingUpdate = false;
    }
}
