/*
 * Runnable that, when run, calls HistoryDrawer.animatePointsBarFor with the stored action, a fixed
 * 0 argument and the stored duration, so that call can be posted and made later.
 */
package com.meldelix.hanging;

import com.meldelix.hanging.game.views.HistoryDrawer;

public class DrawerScrollRunnable implements Runnable
{
	final HistoryDrawer drawer;
	final Runnable action;
	final int duration;
	
	public DrawerScrollRunnable(HistoryDrawer drawer, Runnable action, int duration)
	{
		this.drawer = drawer;
		this.action = action;
		this.duration = duration;
	}
	
	public void run()
	{
		HistoryDrawer.animatePointsBarFor(this.drawer, this.action, 0, this.duration);
	}
}
