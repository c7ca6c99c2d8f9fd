package com.meldelix.hanging;

import com.meldelix.hanging.ui.game.SwapTilesView;

/**
 * Told when the swap view reports its per-slot flags.
 */
public interface SwapTilesCallback {
    void onSwapStateChanged(SwapTilesView view, boolean[] tiles);
}
