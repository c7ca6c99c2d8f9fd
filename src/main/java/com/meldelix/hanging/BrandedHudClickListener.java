/*
 * Sends taps on the branded HUD to the fragment's showInterstitial, which decides whether the ad
 * is actually shown.
 */
package com.meldelix.hanging;

import android.view.View;

class BrandedHudClickListener implements android.view.View.OnClickListener {
	final DealsTabRequest outerFragment;

	BrandedHudClickListener(DealsTabRequest fragment) {
		outerFragment = fragment;
	}

	@Override
	public void onClick(View view) {
		outerFragment.showInterstitial();
	}
}
