/*
 * Receives interstitial ad events for a GameFragment. Each tracked event is logged with the
 * fragment's current ad id, the account id, the zone and the elapsed milliseconds. Failure,
 * dismissal and skip all end the ad the same way: they clear currentAdId, post a reload and call
 * GameFragment.onAdClosed. Display stamps adDisplayTime, which dismiss and click events measure
 * from; the other events measure from adRequestTime.
 */
package com.meldelix.hanging;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.meldelix.sdk.mobileads.InterstitialAdDelegate;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

class InterstitialAdListener implements InterstitialAdDelegate {
    final GameFragment fragment;

    InterstitialAdListener(GameFragment fragment) {
        this.fragment = fragment;
    }

    private void reloadAd() {
        // Going through the fragment's post runs loadAd as a separate task instead of inside the
        // ad callback.
        this.fragment.post(new AdReloadRunnable(this));
    }

    @Override
    public void onLoadedAd(String zoneId) {
    }

    @Override
    public void onFailedToLoadAd(String zoneId) {
    }

    @Override
    public void onFailedToDisplayAd(String zoneId) {
        ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "failedInterstitial", "zade", this.fragment.currentAdId, AuthManager.getInstance().getAccountId(), zoneId, Long.toString(System.currentTimeMillis() - this.fragment.adRequestTime), "5.0.0", true);
        // Cleared only after logging, so the failure event still records the id of the ad that
        // failed.
        this.fragment.currentAdId = null;
        reloadAd();
        GameFragment.onAdClosed();
    }

    @Override
    public void onDisplayedAd(String zoneId) {
        // Stamped before logging, but the logged duration still counts from the request: a request
        // at 1000 and a display at 1600 log 600.
        this.fragment.adDisplayTime = System.currentTimeMillis();
        ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "displayedInterstitial", "zade", this.fragment.currentAdId, AuthManager.getInstance().getAccountId(), zoneId, Long.toString(System.currentTimeMillis() - this.fragment.adRequestTime), "5.0.0", true);
        GameFragment.onAdShown();
        Answers.getInstance().logCustom(new CustomEvent("Interstitials Shown").putCustomAttribute("Version", AppInfoUtils.getVersionName(GameApplication.getInstance())));
    }

    @Override
    public void onDismissedAd(String zoneId, boolean displayedOnTheDialogScreen) {
        ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "dismissedInterstitial", "zade", this.fragment.currentAdId, AuthManager.getInstance().getAccountId(), zoneId, Long.toString(System.currentTimeMillis() - this.fragment.adDisplayTime), "5.0.0", true);
        this.fragment.currentAdId = null;
        reloadAd();
        GameFragment.onAdClosed();
    }

    @Override
    public void onSkippedAd(String zoneId) {
        ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "skippedInterstitial", "zade", this.fragment.currentAdId, AuthManager.getInstance().getAccountId(), zoneId, Long.toString(System.currentTimeMillis() - this.fragment.adRequestTime), "5.0.0", true);
        this.fragment.currentAdId = null;
        reloadAd();
        GameFragment.onAdClosed();
    }

    @Override
    public void onClickedAd(String zoneId) {
        ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "clickedInterstitial", "zade", this.fragment.currentAdId, AuthManager.getInstance().getAccountId(), zoneId, Long.toString(System.currentTimeMillis() - this.fragment.adDisplayTime), "5.0.0", true);
    }

    @Override
    public void onFailedMemoryThreshold(String zoneId, String message) {
    }

    @Override
    public float getVolumeForAd(String zoneId) {
        WFUserPreferences prefs = ServiceLocator2.getSessionManager().getPreferences();
        // Ad audio follows the louder of the two settings, divided by 100: music 40 and effects 75
        // give 0.75.
        return ((float) Math.max(prefs.getMusicVolume(), prefs.getSoundEffectsVolume())) / 100.0f;
    }
}
