/*
 * Handles taps on the swap view's tiles, moving one rack slot at a time between the bottom row and
 * the top row. Taps are ignored while a swap is in progress. Otherwise the handler makes sure both
 * animations exist, records the tapped view ID, then flips that slot's flag, marks the view as
 * swapping, starts the matching animation and plays a sound. SwapExchangeClickListener later
 * passes the flags to the delegate.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.hanging.ui.game.SwapTilesView;

public class SwapTileClickListener implements View.OnClickListener {
    final SwapTilesView swapView;

    public SwapTileClickListener(SwapTilesView swapView) {
        this.swapView = swapView;
    }

    @Override
    public void onClick(final View v) {
        if (!SwapTilesView.isSwapping(swapView)) {
            // If either animation is missing, startSwapAnimation is called before any tile uses
            // them.
            if (SwapTilesView.getUpAnimation(swapView) == null
                    || SwapTilesView.getDownAnimation(swapView) == null) {
                SwapTilesView.startSwapAnimation(swapView);
            }

            // Stores the raw ID of whatever view was tapped, not a slot number.
            SwapTilesView.setSelectedIndex(swapView, v.getId());

            // Twelve slots; tile_bottom_1 and tile_top_1 must each start twelve consecutive IDs.
            // A rack tile moves up only if unflagged, and a top tile moves down only if
            // flagged. Example: tile_top_1+3 with flag 3 set sends slot 3 back down.
            for (int i = 0; i < 12; ++i) {
                if (v.getId() == R.id.tile_bottom_1 + i) {
                    if (!SwapTilesView.getTileFlags(swapView)[i]) {
                        SwapTilesView.setSwapping(swapView, true);
                        SwapTilesView.getTileFlags(swapView)[i] = true;
                        (SwapTilesView.getBottomTiles(swapView)[i])
                                .startAnimation(SwapTilesView
                                        .getUpAnimation(swapView));
                        SoundPlayer.getInstance3().playEffect(AnalyticsEvent.PICKUP_BLOOP);
                        break;
                    }
                } else if (v.getId() == R.id.tile_top_1 + i) {
                    if (SwapTilesView.getTileFlags(swapView)[i]) {
                        (SwapTilesView.getTopTiles(swapView)[i])
                                .startAnimation(SwapTilesView
                                        .getDownAnimation(swapView));
                        SwapTilesView.getTileFlags(swapView)[i] = false;
                        SwapTilesView.setSwapping(swapView, true);
                        SoundPlayer.getInstance3().playEffect(
                                AnalyticsEvent.DROP_BLOOP);
                        break;
                    }
                }
            }
        }
    }
}
