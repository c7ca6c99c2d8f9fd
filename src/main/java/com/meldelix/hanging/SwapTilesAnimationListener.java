/*
 * Finishes a tile swap when either of the swap view's two animations ends. It finds which of the
 * 12 tile slots the selected index points to, shows that slot's tile in the row it moved to and
 * hides it in the other. It then clears the selection and the swapping flag. The start and repeat
 * callbacks do nothing.
 */
package com.meldelix.hanging;

import android.view.View;
import android.view.animation.Animation;

import com.meldelix.hanging.ui.game.SwapTilesView;

public class SwapTilesAnimationListener implements Animation.AnimationListener
{
    private final SwapTilesView swapTilesView;

    public SwapTilesAnimationListener(SwapTilesView swapTilesViewIn)
    {
        this.swapTilesView = swapTilesViewIn;
    }

    public void onAnimationEnd(Animation animation)
    {
        if (animation == SwapTilesView.getUpAnimation(this.swapTilesView))
        {
            // The selected index equals a fixed base constant plus the slot number, so slot i
            // matches when the index is that base plus i; each animation uses its own base. If no
            // slot matches, the selection and the swapping flag stay as they were.
            for (int i = 0; i < 12; i++)
            {
                if (SwapTilesView.getSelectedIndex(this.swapTilesView) == i + 2131624532)
                {
                    SwapTilesView.getTopTiles(this.swapTilesView)[i].setVisibility(View.VISIBLE);
                    SwapTilesView.getBottomTiles(this.swapTilesView)[i].setVisibility(View.INVISIBLE);
                    SwapTilesView.setSelectedIndex(this.swapTilesView, -1);
                    SwapTilesView.setSwapping(this.swapTilesView, false);
                    break;
                }
            }
        }
        else if (animation == SwapTilesView.getDownAnimation(this.swapTilesView))
        {
            // Same search as for the up animation, but against the other base, and the tile ends
            // up shown in the bottom row instead of the top.
            for (int i = 0; i < 12; i++)
            {
                if (SwapTilesView.getSelectedIndex(this.swapTilesView) == i + 2131624520)
                {
                    SwapTilesView.getTopTiles(this.swapTilesView)[i].setVisibility(View.INVISIBLE);
                    SwapTilesView.getBottomTiles(this.swapTilesView)[i].setVisibility(View.VISIBLE);
                    SwapTilesView.setSelectedIndex(this.swapTilesView, -1);
                    SwapTilesView.setSwapping(this.swapTilesView, false);
                    break;
                }
            }
        }
    }

    public void onAnimationRepeat(Animation animation)
    {

    }

    public void onAnimationStart(Animation animation)
    {

    }
}
