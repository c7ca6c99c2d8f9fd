package com.meldelix.sdk.mobileads;

/**
 * Stand-in for the maker's ad SDK (see MeldelixAdsManager; not the maker's code): one ad
 * targeting value.
 */
public class AdTargetingValue {

    private final String value;

    public AdTargetingValue(int value) {
        this.value = String.valueOf(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
