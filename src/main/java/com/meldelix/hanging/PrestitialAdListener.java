/*
 * Receives prestitial ad events for the game list and reports them to analytics. Each report
 * carries the adTrackingSource id that PrestitialAdRunnable creates for the attempt. That id is
 * cleared when the ad fails to display, is dismissed or is skipped. Elapsed times use two fragment
 * timestamps: lastFriendsTimestamp, set at the attempt, and lastCountTimestamp, set here when the
 * ad is displayed.
 */
package com.meldelix.hanging;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.meldelix.sdk.mobileads.PrestitialAdDelegate;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

class PrestitialAdListener implements PrestitialAdDelegate {
    final GameListFragment fragment;

    PrestitialAdListener(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadedAd(String adId) {
        // A loaded ad is shown after the list's short loading pause.
        this.fragment.refreshGames();
    }

    @Override
    public void onFailedToLoadAd(String adId) {
    }

    @Override
    public void onSkippedAdLoad(String adId) {
    }

    @Override
    public void onFailedToDisplayAd(String adId) {
        // Reports time from the attempt to the failure, in milliseconds.
        ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "failedPrestitial", "zade", this.fragment.adTrackingSource, AuthManager.getInstance().getAccountId(), adId, Long.toString(System.currentTimeMillis() - this.fragment.lastFriendsTimestamp), "5.0.0", true);
        this.fragment.adTrackingSource = null;
    }

    @Override
    public void onDisplayedAd(String adId) {
        // Set before logging, so later dismiss and click events report time since display, not
        // since the attempt.
        this.fragment.lastCountTimestamp = System.currentTimeMillis();
        ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "displayedPrestitial", "zade", this.fragment.adTrackingSource, AuthManager.getInstance().getAccountId(), adId, Long.toString(System.currentTimeMillis() - this.fragment.lastFriendsTimestamp), "5.0.0", true);
        CustomEvent customEvent = new CustomEvent("Prestitials Shown").putCustomAttribute("Version", AppInfoUtils.getVersionName(GameApplication.getInstance()));
        Answers.getInstance().logCustom(customEvent);
    }

    @Override
    public void onDismissedAd(String adId, boolean b) {
        // Dismissal time is measured from display, e.g. shown at 1,000 ms and dismissed at 6,500
        // ms logs "5500".
        ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "dismissedPrestitial", "zade", this.fragment.adTrackingSource, AuthManager.getInstance().getAccountId(), adId, Long.toString(System.currentTimeMillis() - this.fragment.lastCountTimestamp), "5.0.0", true);
        this.fragment.adTrackingSource = null;
    }

    @Override
    public void onSkippedAd(String adId) {
        this.fragment.adTrackingSource = null;
    }

    @Override
    public float getVolumeForAd(String adId) {
        WFUserPreferences mUserPrefs = ServiceLocator2.getSessionManager().getPreferences();
        // Uses the louder of the two volume settings scaled down by 100, so music 40 and effects
        // 70 give 0.7.
        return Math.max(mUserPrefs.getMusicVolume(), mUserPrefs.getSoundEffectsVolume()) / 100.0F;
    }

    @Override
    public void onFailedMemoryThreshold(String adId, String adBackgroundImageUrl) {
    }

    @Override
    public void onClickedAd(String adId) {
        // A click keeps adTrackingSource, so a later dismissal still logs with the same id.
        ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "clickedPrestitial", "zade", this.fragment.adTrackingSource, AuthManager.getInstance().getAccountId(), adId, Long.toString(System.currentTimeMillis() - this.fragment.lastCountTimestamp), "5.0.0", true);
    }
}
