/*
 * Listener for the drawer's show animation that makes the history container visible as soon as the
 * animation starts; it does nothing on repeat or end and, unlike the hide listener, never touches
 * the animating flag.
 */
package com.meldelix.hanging;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.meldelix.hanging.game.views.HistoryDrawer;

public class DrawerShowListener implements AnimationListener
{
	final HistoryDrawer drawer;
	
	public DrawerShowListener(HistoryDrawer drawer)
	{
		this.drawer = drawer;
	}
	
	public void onAnimationStart(Animation animation)
	{
		HistoryDrawer.getHistoryContainer(this.drawer).setVisibility(View.VISIBLE);
	}
	
	public void onAnimationRepeat(Animation animation) {}
	
	public void onAnimationEnd(Animation animation) {}
}
