/*
 * When the exchange button is tapped, sends the current per-slot swap flags to the swap view's
 * delegate as onSwapStateChanged. Taps during a swap, taps on other views, and a missing delegate
 * do nothing.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.hanging.ui.game.SwapTilesView;

public class SwapExchangeClickListener implements View.OnClickListener {
    final SwapTilesView swapView;

    public SwapExchangeClickListener(SwapTilesView swapView) {
        this.swapView = swapView;
    }

    @Override
    public void onClick(final View v) {
        if (!SwapTilesView.isSwapping(swapView)) {
            if (v.getId() == R.id.button_swap_exchange) {
                if (SwapTilesView.getDelegateOf(swapView) != null) {
                    SwapTilesView.getDelegateOf(swapView).onSwapStateChanged(
                            swapView, SwapTilesView.getTileFlags(swapView));
                }
            }
        }
    }
}
