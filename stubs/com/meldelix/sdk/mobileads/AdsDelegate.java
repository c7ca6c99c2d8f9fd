package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

/**
 * Stand-in for the maker's ad SDK (see MeldelixAdsManager; not the maker's code): what the app
 * hears from the SDK as a whole. The stand-in never awards a credit.
 */
public interface AdsDelegate {

    void processCredit(IncentivizedCredit credit);

    void sessionStartSuccessful(String gameId, String message);

    void sessionStartFailure(String gameId, String message);
}
