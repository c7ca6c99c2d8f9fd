/*
 * Handles interstitial ad events for a DealsTabRequest and writes into its package-visible state.
 * A load makes the fragment show its branded HUD, and a display stamps displayedAtMillis, which
 * the fragment's rewarded callbacks use to time clicks and dismissals. A display failure, a skip
 * or a dismissal clears impressionId, so showInterstitial can go ahead again when interleaving is
 * blocked. A dismissal also logs an event and hides the HUD.
 */
package com.meldelix.hanging;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.meldelix.sdk.mobileads.InterstitialAdDelegate;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

class BrandedHudAdDelegate implements InterstitialAdDelegate {
	final DealsTabRequest outerFragment;


	BrandedHudAdDelegate(DealsTabRequest fragment) {
		super();
		this.outerFragment = fragment;
	}

	@Override
	public void onLoadedAd(String adName) {
		outerFragment.showBrandedHud();
	}

	@Override
	public void onFailedToLoadAd(String adName) {
	}

	@Override
	public void onDisplayedAd(String adName) {
		outerFragment.displayedAtMillis = System.currentTimeMillis();
		CustomEvent event = (new CustomEvent("Branded HUD Shown")).putCustomAttribute("Version", AppInfoUtils.getVersionName(GameApplication.getInstance()));
		Answers.getInstance().logCustom(event);
	}

	@Override
	public void onFailedToDisplayAd(String adName) {
		outerFragment.impressionId = null;
	}

	@Override
	public void onClickedAd(String adName) {
	}

	@Override
	public void onDismissedAd(String adName, boolean completed) {
		outerFragment.impressionId = null;
		CustomEvent event = (new CustomEvent("Interstitial Shown")).putCustomAttribute("Version", AppInfoUtils.getVersionName(GameApplication.getInstance()));
		Answers.getInstance().logCustom(event);
		outerFragment.hideBrandedHud();
	}

	@Override
	public void onFailedMemoryThreshold(String adName, String threshold) {
	}

	@Override
	public float getVolumeForAd(String adName) {
		WFUserPreferences preferences = ServiceLocator2.getSessionManager().getPreferences();
		// Takes the louder of the two settings and divides by 100; for example, music 40 and
		// effects 75 give 0.75.
		return Math.max(preferences.getMusicVolume(), preferences.getSoundEffectsVolume()) / 100.0F;
	}

	@Override
	public void onSkippedAd(String adName) {
		outerFragment.impressionId = null;

	}
}
