/*
 * Listener for the drawer's hide animation: it flags the drawer as animating at start, and at the
 * end hides the history container, clears the animation and runs a history refresh if one was
 * marked pending.
 */
package com.meldelix.hanging;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.meldelix.hanging.game.views.HistoryDrawer;

public class DrawerHideListener implements AnimationListener
{
	final HistoryDrawer drawer;
	
	public DrawerHideListener(HistoryDrawer drawer)
	{
		this.drawer = drawer;
	}
	
	public void onAnimationStart(Animation animation)
	{
		HistoryDrawer.setAnimating(this.drawer, true);
	}
	
	public void onAnimationRepeat(Animation animation) {}
	
	public void onAnimationEnd(Animation animation)
	{
		HistoryDrawer.setAnimating(this.drawer, false);
		// GONE takes the container out of layout, so it uses no space once hidden.
		HistoryDrawer.getHistoryContainer(this.drawer).setVisibility(View.GONE);
		this.drawer.clearAnimation();
		
		// Run the refresh that was left pending, if any.
		if (HistoryDrawer.getListener(this.drawer) != null)
		{
			// The pending flag is tested and reset under the drawer's lock, so one pending request
			// gives one refresh; the refresh itself runs outside the lock.
			synchronized (this.drawer)
			{
				if (!HistoryDrawer.isHistoryRefreshPending(this.drawer))
					return;
				
				HistoryDrawer.setHistoryRefreshPending(this.drawer, false);
			}
			
			HistoryDrawer.getListener(this.drawer).refresh();
		}
	}
}
