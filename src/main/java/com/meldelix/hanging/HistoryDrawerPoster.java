package com.meldelix.hanging;

import com.meldelix.hanging.game.views.HistoryDrawer;

public class HistoryDrawerPoster implements Runnable {

	final HistoryDrawer drawer;

	public HistoryDrawerPoster(HistoryDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void run() {
		// The delayer runs only after work already queued on the drawer's queue, so the hide
		// timer starts from then.
		this.drawer.post(new HistoryDrawerDelayer(this));
	}

}
