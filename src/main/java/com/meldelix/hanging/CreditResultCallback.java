/*
 * Carries one credit through the promo manager's claim. A result goes, with that credit, to
 * GameApplication.onCreditResult, and an error goes to onAdsError, both through the delegate's app
 * field.
 */
package com.meldelix.hanging;

import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

class CreditResultCallback implements ResultCallback4<Boolean> {
    final AdsDelegateImpl adsDelegate;
    final IncentivizedCredit credit;

    CreditResultCallback(AdsDelegateImpl adsDelegate, IncentivizedCredit credit) {
        this.adsDelegate = adsDelegate;
        this.credit = credit;
    }

    @Override
    public void onComplete(Boolean creditStatus) {
        handleResult(creditStatus);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        adsDelegate.app.onAdsError(errorCode, errorMessage);
    }

    /**
     * onComplete forwards here unchanged, so a null Boolean reaches onCreditResult as null.
     */
    public void handleResult(Boolean successful) {
        adsDelegate.app.onCreditResult(successful, credit);
    }
}
