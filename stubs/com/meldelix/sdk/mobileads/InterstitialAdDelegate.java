package com.meldelix.sdk.mobileads;

/**
 * Stand-in for the maker's ad SDK (see MeldelixAdsManager; not the maker's code): an
 * interstitial's events. The stand-in's interstitials only ever fail to load or to display.
 */
public interface InterstitialAdDelegate {

    void onLoadedAd(String adSlotName);

    void onFailedToLoadAd(String adSlotName);

    void onDisplayedAd(String adSlotName);

    void onFailedToDisplayAd(String adSlotName);

    void onClickedAd(String adSlotName);

    void onDismissedAd(String adSlotName, boolean completed);

    void onSkippedAd(String adSlotName);

    void onFailedMemoryThreshold(String adSlotName, String message);

    float getVolumeForAd(String adSlotName);
}
