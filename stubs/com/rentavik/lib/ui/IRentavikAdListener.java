package com.rentavik.lib.ui;

/**
 * Stand-in for the old ad library's ad listener (not the library's code): what a RentavikView tells
 * its screen about an ad request.
 */
public interface IRentavikAdListener {
    void attemptingToLoad(String network);

    void didLoad(String network, boolean precached);

    void failedToLoad(String network);

    void didPrecacheAd(String network);

    void failedToDisplayAds();

    void adNetworkWasClicked(String network);

    void adNetworkPresentFullScreen(String network);

    void adNetworkDismissFullScreen(String network);

    void requestThrottled(int seconds);

    void startRequestToServer();

    void finishRequestToServer();
}
