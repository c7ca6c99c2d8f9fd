package com.meldelix.sdk.mobileads;

/**
 * Stand-in for the maker's ad SDK (see MeldelixAdsManager; not the maker's code): a rewarded
 * ad's events. The stand-in's rewarded ads only ever fail to load or to display.
 */
public interface RewardedAdDelegate {

    void onLoadedAd(String adSlotName);

    void onFailedToLoadAd(String adSlotName);

    void onExpiredAd(String adSlotName);

    void onDisplayedAd(String adSlotName);

    void onFailedToDisplayAd(String adSlotName);

    void onClickedAd(String adSlotName);

    void onDismissedAd(String adSlotName, boolean completed);

    void onFailedMemoryThreshold(String adSlotName, String message);
}
