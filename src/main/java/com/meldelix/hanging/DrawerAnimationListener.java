/*
 * Animation listener that flags a HistoryDrawer as animating while the animation runs, and at its
 * end clears that flag and runs an optional follow-up action.
 */
package com.meldelix.hanging;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.meldelix.hanging.game.views.HistoryDrawer;

public class DrawerAnimationListener implements AnimationListener
{
	final HistoryDrawer drawer;
	final Runnable endAction;
	
	public DrawerAnimationListener(HistoryDrawer drawer, Runnable endAction)
	{
		this.drawer = drawer;
		this.endAction = endAction;
	}
	
	public void onAnimationStart(Animation animation)
	{
		HistoryDrawer.setAnimating(this.drawer, true);
	}
	
	public void onAnimationRepeat(Animation animation) {}
	
	public void onAnimationEnd(Animation animation)
	{
		// The flag is cleared before endAction runs, so the action already sees the drawer as not
		// animating.
		HistoryDrawer.setAnimating(this.drawer, false);

		if (this.endAction != null)
			this.endAction.run();
	}
}
