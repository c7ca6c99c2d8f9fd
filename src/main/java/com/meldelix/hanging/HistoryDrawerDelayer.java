/*
 * When run, schedules a HistoryDrawerHider on the poster's drawer one second (1000 ms) later.
 */
package com.meldelix.hanging;

class HistoryDrawerDelayer implements Runnable {
	
	final HistoryDrawerPoster poster;
	
	HistoryDrawerDelayer(HistoryDrawerPoster poster) {
		this.poster = poster;
	}
	
	@Override
	public void run() {
		this.poster.drawer.postDelayed(new HistoryDrawerHider(this), 1000L);
	}

}
