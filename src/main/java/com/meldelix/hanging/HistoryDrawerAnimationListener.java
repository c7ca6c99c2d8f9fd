/*
 * Drives an animation of the history drawer. When the animation starts, the drawer's points bar
 * becomes visible. When it ends, the optional onEnd callback runs; a null callback is skipped.
 */
package com.meldelix.hanging;

import android.view.View;
import android.view.animation.Animation;

import com.meldelix.hanging.game.views.HistoryDrawer;

public class HistoryDrawerAnimationListener implements Animation.AnimationListener {

	final HistoryDrawer drawer;
	final Runnable onEnd;
	
	public HistoryDrawerAnimationListener(HistoryDrawer drawer, Runnable onEnd){
		this.drawer = drawer;
		this.onEnd = onEnd;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		HistoryDrawer.getPointsBar(drawer).setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(onEnd != null){
			onEnd.run();
		}
	}

}
