/*
 * Wraps a points animation from 0 to the stored offset as a Runnable, so the animation can be
 * posted and run later.
 */
package com.meldelix.hanging;

import com.meldelix.hanging.game.views.HistoryDrawer;

public class HistoryDrawerScroller implements Runnable {
	
	final HistoryDrawer drawer;
	final int offset;
	
	public HistoryDrawerScroller(HistoryDrawer drawer, int offset) {
		this.drawer = drawer;
		this.offset = offset;
	}
	
	@Override
	public void run() {
		HistoryDrawer.animatePoints(drawer, 0, offset);
	}

}
