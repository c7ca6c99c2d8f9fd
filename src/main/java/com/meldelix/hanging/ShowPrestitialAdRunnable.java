package com.meldelix.hanging;

import com.meldelix.toybox.ads.meldelix.MeldelixAdConfig;

import java.util.UUID;

/**
 * Ends the short loading pause before the prestitial ad and shows the ad, unless it was suppressed
 * in the meantime. Each attempt gets a new tracking id that the ad's events report.
 */
class ShowPrestitialAdRunnable implements Runnable {
    final GameListFragment fragment;

    ShowPrestitialAdRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());
        if (fragment.isAdded() && fragment.isAdReady()) {
            fragment.adTrackingSource = UUID.randomUUID().toString();
            fragment.lastFriendsTimestamp = System.currentTimeMillis();
            String adSlotName = ((MeldelixAdConfig) fragment.adConfig).getAdSlotName();
            ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "attemptPrestitial", "zade", fragment.adTrackingSource,
                    AuthManager.getInstance().getAccountId(), adSlotName, null, "5.0.0", true);
            fragment.prestitialAd.show();
        }
    }
}
