/*
 * When run, saves the history container's height on the drawer as its bottom offset, then swaps
 * the container for the button.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.hanging.game.views.HistoryDrawer;

// Collapses the history container and shows the button
public class HistoryDrawerToggler implements Runnable {
	
	final HistoryDrawer drawer;
	
	public HistoryDrawerToggler(HistoryDrawer drawer){
		this.drawer = drawer;
	}
	
	@Override
	public void run() {
		// The height is read before the container becomes GONE, while it still holds its laid-out
		// size.
		HistoryDrawer.setBottomOffset(drawer, HistoryDrawer.getHistoryContainer(drawer).getHeight());
		HistoryDrawer.getHistoryContainer(drawer).setVisibility(View.GONE);
		HistoryDrawer.getButton(drawer).setVisibility(View.VISIBLE);
	}

}
