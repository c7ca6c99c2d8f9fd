package com.meldelix.sdk.mobileads.model;

/**
 * Stand-in for the maker's ad SDK (see MeldelixAdsManager; not the maker's code): a credit earned
 * by watching a rewarded ad, for the impression of a slot. The stand-in never fills an ad, so it
 * never makes one.
 */
public class IncentivizedCredit {

    private final String impressionId;
    private final String adSlotName;

    public IncentivizedCredit(String impressionId, String adSlotName) {
        this.impressionId = impressionId;
        this.adSlotName = adSlotName;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public String getAdSlotName() {
        return adSlotName;
    }
}
