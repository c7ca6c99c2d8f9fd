/*
 * After a rewarded ad loads, shows the shelf when canShowRewardedAd allows it and hides it
 * otherwise. It changes views only while the fragment is still added.
 */
package com.meldelix.hanging;

class UpdateShelfRunnable implements Runnable {
	final DealsTabRequest outerFragment;


	UpdateShelfRunnable(DealsTabRequest fragment) {
		super();
		this.outerFragment = fragment;
	}

	@Override
	public void run() {
		if (outerFragment.isAdded()) {
			if (outerFragment.canShowRewardedAd()) {
				outerFragment.gamesListView.setIsWatchToEarnShelfVisible(true);
			} else {
				outerFragment.gamesListView.setIsWatchToEarnShelfVisible(false);
			}
		}

	}
}
