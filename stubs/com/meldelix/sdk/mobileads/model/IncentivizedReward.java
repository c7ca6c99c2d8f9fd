package com.meldelix.sdk.mobileads.model;

/**
 * Stand-in for the maker's ad SDK (see MeldelixAdsManager; not the maker's code): the reward a
 * rewarded ad offers, as text (a coin amount).
 */
public class IncentivizedReward {

    private final String value;

    public IncentivizedReward(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
