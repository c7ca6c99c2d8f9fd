package com.meldelix.sdk.mobileads.config;

/**
 * Stand-in for the maker's ad SDK (see MeldelixAdsManager; not the maker's code): the options the
 * app starts the SDK with. The stand-in keeps them; with no ad service they change nothing.
 */
public class ClientConfigOptions {

    private boolean shouldInitFuseRewardedAds;
    private boolean developmentModeEnabled;

    public void setShouldInitFuseRewardedAds(boolean shouldInitFuseRewardedAds) {
        this.shouldInitFuseRewardedAds = shouldInitFuseRewardedAds;
    }

    public void setDevelopmentModeEnabled(boolean developmentModeEnabled) {
        this.developmentModeEnabled = developmentModeEnabled;
    }
}
