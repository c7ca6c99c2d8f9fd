/*
 * Host callbacks from SwapTilesFragment: swap cancelled, or swap confirmed with per-slot flags.
 */
package com.meldelix.hanging;

public interface SwapTilesFragmentListener extends BaseDelegate {
    void onSwapCancelled(SwapTilesFragment fragment);

    void onSwapConfirmed(SwapTilesFragment fragment, boolean[] tiles);
}
