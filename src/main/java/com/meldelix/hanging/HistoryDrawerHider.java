/*
 * Last step of the poster and delayer chain: when run, it hides the drawer reached through the
 * delayer's poster.
 */
package com.meldelix.hanging;

class HistoryDrawerHider implements Runnable {
	
	final HistoryDrawerDelayer delayer;
	
	HistoryDrawerHider(HistoryDrawerDelayer delayer) {
		this.delayer = delayer;
	}
	
	@Override
	public void run() {
		this.delayer.poster.drawer.hideDrawer();
	}

}
