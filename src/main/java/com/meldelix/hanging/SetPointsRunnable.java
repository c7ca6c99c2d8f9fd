/*
 * Runnable that sets the drawer's points to a value fixed at construction, so the update can be
 * posted and applied later.
 */
package com.meldelix.hanging;

import com.meldelix.hanging.game.views.HistoryDrawer;

public class SetPointsRunnable implements Runnable
{
	final HistoryDrawer drawer;
	final long points;
	
	public SetPointsRunnable(HistoryDrawer drawer, long points)
	{
		this.drawer = drawer;
		this.points = points;
	}
	
	public void run()
	{
		this.drawer.setPoints(this.points);
	}
}
