/*
 * Callbacks the Fuse service sends to the one adapter registered with it.
 */
package com.meldelix.fuseintegration;

public interface FuseAdDelegate {
    void onLoadedAd();

    void onFailedToLoadAd();

    void onDismissedAd();

    void onDisplayedAd();

    void onFailedToDisplayAd();

    void onRewardedAdCompleted();
}
