package com.meldelix.hanging;

import android.view.animation.Animation;

import com.meldelix.hanging.game.views.HistoryDrawer;

/**
 * After the points text has counted up to a level-up, runs the scroller that counts the new
 * level's points from 0.
 */
public class PointsTextAnimationListener implements Animation.AnimationListener {

	final HistoryDrawer drawer;
	final Runnable next;

	public PointsTextAnimationListener(HistoryDrawer drawer, Runnable next) {
		this.drawer = drawer;
		this.next = next;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (next != null) {
			next.run();
		}
	}
}
