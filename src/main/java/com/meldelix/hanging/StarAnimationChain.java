/*
 * Plays reward stars one after another. When a star's animation ends, the star is set GONE and the
 * next index is started through MissionsListDialog.animateStarAt. After the last star, the wrapped
 * listener receives onAnimationEnd.
 */
package com.meldelix.hanging;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

final class StarAnimationChain implements AnimationListener {
    final ImageView[] stars;
    final int index;
    final ImageView xpStar;
    final int[] xpStarLoc;
    final AnimationListener listener;

    StarAnimationChain(ImageView[] stars, int index, ImageView xpStar,
            int[] xpStarLoc, AnimationListener listener) {
        this.stars = stars;
        this.index = index;
        this.xpStar = xpStar;
        this.xpStarLoc = xpStarLoc;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Do nothing
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        stars[index].setVisibility(View.GONE);
        // Example with three stars: the ends at index 0 and 1 start stars 1 and 2, and the end at
        // index 2 is passed to the listener with that star's animation.
        if (index < stars.length - 1) {
            MissionsListDialog.animateStarAt(stars, index + 1, xpStar, xpStarLoc, listener);
        } else {
            listener.onAnimationEnd(animation);
        }
    }
}
