package com.meldelix.sdk.mobileads;

/**
 * Stand-in for the maker's ad SDK (see MeldelixAdsManager; not the maker's code): a prestitial's
 * events. The stand-in's prestitials only ever fail to load.
 */
public interface PrestitialAdDelegate {

    void onLoadedAd(String adSlotName);

    void onFailedToLoadAd(String adSlotName);

    void onSkippedAdLoad(String adSlotName);

    void onDisplayedAd(String adSlotName);

    void onFailedToDisplayAd(String adSlotName);

    void onClickedAd(String adSlotName);

    void onDismissedAd(String adSlotName, boolean completed);

    void onSkippedAd(String adSlotName);

    void onFailedMemoryThreshold(String adSlotName, String message);

    float getVolumeForAd(String adSlotName);
}
