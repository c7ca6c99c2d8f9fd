package com.meldelix.sdk.mobileads;

/**
 * Stand-in for the maker's ad SDK (see MeldelixAdsManager; not the maker's code): a banner's
 * events. The stand-in's banners only ever fail (onFailedAd).
 */
public interface BannerAdDelegate {

    void onLoadedAd(String adSlotName);

    void onDisplayedAd(String adSlotName);

    void onClickedAd(String adSlotName);

    void onFailedAd(String adSlotName);

    void onFailedMemoryThreshold(String adSlotName, String message);

    float getVolumeForExpandedBannerAd(String adSlotName);
}
