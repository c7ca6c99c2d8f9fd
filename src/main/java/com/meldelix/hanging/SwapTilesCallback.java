package com.meldelix.hanging;

import com.meldelix.hanging.ui.game.SwapTilesView;

/**
 * Told when the swap view reports its per-slot flags: whenever the swap state of a
 * SwapTilesView's tiles changes.
 */
public interface SwapTilesCallback {

    /**
     * Swap state has changed for the tiles of the view.
     * @param tiles swap states for each tile
     */
    void onSwapStateChanged(SwapTilesView view, boolean[] tiles);
}
