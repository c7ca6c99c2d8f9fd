/*
 * Shows the progress dialog, then, only in the flow isNotLoggedInFlow reports, starts a prestitial
 * ad attempt. A fresh tracking id and start time go on the fragment, the attempt is logged with
 * the slot name, and the custom server dialog shows if available.
 */
package com.meldelix.hanging;

import com.meldelix.toybox.ads.meldelix.MeldelixAdConfig;

import java.util.UUID;

class PrestitialAdRunnable implements Runnable {
    final GameListFragment fragment;

    PrestitialAdRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.showProgress(TextKey.GameListFragment_Progress.ordinal());
        if (this.fragment.isNotLoggedInFlow()) {
            this.fragment.adTrackingSource = UUID.randomUUID().toString();
            this.fragment.lastFriendsTimestamp = System.currentTimeMillis();
            // adConfig must be a MeldelixAdConfig, or this cast throws ClassCastException.
            String adSlotName = ((MeldelixAdConfig)this.fragment.adConfig).getAdSlotName();
            ServiceLocator.getAnalytics().logEvent("ad_tracking", "attemptPrestitial", "zade", this.fragment.adTrackingSource, AuthManager.getInstance().getAccountId(), adSlotName, null, "5.0.0", true);
            this.fragment.getCustomServerDialog.showIfAvailable();
        }
    }
}
