package com.meldelix.hanging;

import com.meldelix.hanging.ui.game.SwapTilesView;

/**
 * Told whenever the swap state of a SwapTilesView's tiles changes.
 */
public interface SwapTilesCallback {

    /**
     * Swap state has changed for the tiles of the view.
     * @param states swap states for each tile
     */
    void onSwapStateChanged(SwapTilesView aView, boolean[] states);
}
