/*
 * Toggles the history drawer it was built with on any click, whichever view was clicked.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.hanging.game.views.HistoryDrawer;

public class HistoryDrawerClickListener implements View.OnClickListener {

	final HistoryDrawer drawer;
	
	public HistoryDrawerClickListener(HistoryDrawer drawer) {
		this.drawer = drawer;
	}
	
	@Override
	public void onClick(View v) {
		this.drawer.toggleDrawer();
	}

}
