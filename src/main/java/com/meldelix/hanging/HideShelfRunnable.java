/*
 * Hides the watch-to-earn shelf during rewarded ad cleanup, and skips this once the fragment is no
 * longer added.
 */
package com.meldelix.hanging;

class HideShelfRunnable implements Runnable {
	final DealsTabRequest outerFragment;


	HideShelfRunnable(DealsTabRequest fragment) {
		super();
		this.outerFragment = fragment;
	}

	@Override
	public void run() {
		if (outerFragment.isAdded()) {
			outerFragment.gamesListView.setIsWatchToEarnShelfVisible(false);
		}

	}
}
