/*
 * Sets the shelf visibility from canShowRewardedAd after a rewarded ad is created, but only while
 * the fragment is still added.
 */
package com.meldelix.hanging;

class ShowShelfRunnable implements Runnable {
	final DealsTabRequest outerFragment;


	ShowShelfRunnable(DealsTabRequest fragment) {
		super();
		this.outerFragment = fragment;
	}

	@Override
	public void run() {
		if (outerFragment.isAdded()) {
			outerFragment.gamesListView.setIsWatchToEarnShelfVisible(outerFragment.canShowRewardedAd());
		}

	}
}
