/*
 * When run, stores the full width of the points bar on the drawer.
 */
package com.meldelix.hanging;

import com.meldelix.hanging.game.views.HistoryDrawer;

public class HistoryDrawerSizer implements Runnable {

	final HistoryDrawer drawer;
	
	public HistoryDrawerSizer(HistoryDrawer drawer){
		this.drawer = drawer;
	}
	
	@Override
	public void run() {
		HistoryDrawer.setBarFullWidth(drawer, HistoryDrawer.getPointsBar(drawer).getWidth());
		// This replaces the measured width set just above with 136 dp in pixels, e.g. 408 px at
		// density 3.0.
		HistoryDrawer.setBarFullWidth(drawer, (int)(136 * drawer.getResources().getDisplayMetrics().density));
	}

}
