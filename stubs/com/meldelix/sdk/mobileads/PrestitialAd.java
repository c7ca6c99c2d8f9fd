package com.meldelix.sdk.mobileads;

/**
 * Stand-in for the maker's ad SDK prestitial (see MeldelixAdsManager; not the maker's code):
 * never filled. precache() ends in onFailedToLoadAd.
 */
public class PrestitialAd {

    private final String adSlotName;
    private PrestitialAdDelegate delegate;
    private boolean destroyed;

    PrestitialAd(String adSlotName) {
        this.adSlotName = adSlotName;
    }

    public void setDelegate(PrestitialAdDelegate delegate) {
        this.delegate = delegate;
    }

    public void precache() {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                PrestitialAdDelegate current = delegate;
                if (!destroyed && current != null) {
                    current.onFailedToLoadAd(adSlotName);
                }
            }
        });
    }

    /** No ad is ever loaded, so a show ends in onFailedToDisplayAd. */
    public void show() {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                PrestitialAdDelegate current = delegate;
                if (!destroyed && current != null) {
                    current.onFailedToDisplayAd(adSlotName);
                }
            }
        });
    }

    public void onResumeActivity() {
    }

    public void onPauseActivity() {
    }

    public void destroy() {
        destroyed = true;
        delegate = null;
    }
}
