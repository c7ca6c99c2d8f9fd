/*
 * Receives callbacks from the mobile ads SDK once GameApplication.startAds registers it. A credit
 * goes first to the application hook and then to the promo manager for claiming. Session start
 * outcomes are logged to analytics.
 */
package com.meldelix.hanging;

import com.meldelix.sdk.mobileads.AdsDelegate;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

class AdsDelegateImpl implements AdsDelegate {

    final GameApplication app;

    AdsDelegateImpl(GameApplication app){
        this.app = app;
    }

    @Override
    public void processCredit(IncentivizedCredit incentivizedCredit) {
        // The app is notified before the claim, so onCreditAwarded runs even if the claim later
        // fails. The claim's outcome comes back through CreditResultCallback to onCreditResult or
        // onAdsError.
        app.onCreditAwarded(incentivizedCredit);
        ServiceLocator2.getPromoManager().claimCredit(incentivizedCredit, new CreditResultCallback(this, incentivizedCredit));
    }

    @Override
    public void sessionStartSuccessful(String s, String s1) {
        // Both session callbacks log the same event and ignore both SDK strings; only the fourth
        // argument differs.
        ServiceLocator.getAnalytics().logSessionEventFlagged(
                "ad_tracking",
                "initialize",
                "zade",
                "successful",
                AuthManager.getInstance().getAccountId(),
                null,
                "5.0.0",
                false);
    }

    @Override
    public void sessionStartFailure(String s, String s1) {
        ServiceLocator.getAnalytics().logSessionEventFlagged(
                "ad_tracking",
                "initialize",
                "zade",
                "failure",
                AuthManager.getInstance().getAccountId(),
                null,
                "5.0.0",
                false);
    }
}
