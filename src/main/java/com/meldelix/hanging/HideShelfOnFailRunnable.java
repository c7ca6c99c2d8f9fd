/*
 * Hides the watch-to-earn shelf after a rewarded ad fails to load, but only while the fragment is
 * still added, so a detached fragment's views are left untouched.
 */
package com.meldelix.hanging;

class HideShelfOnFailRunnable implements Runnable {
	final DealsTabRequest outerFragment;


	HideShelfOnFailRunnable(DealsTabRequest fragment) {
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
