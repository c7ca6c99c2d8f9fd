package com.meldelix.sdk.mobileads;

/**
 * Stand-in for the maker's ad SDK interstitial (see MeldelixAdsManager; not the maker's code):
 * never filled. precache() ends in onFailedToLoadAd and show() in onFailedToDisplayAd.
 */
public class InterstitialAd {

    private final String adSlotName;
    private InterstitialAdDelegate delegate;

    InterstitialAd(String adSlotName) {
        this.adSlotName = adSlotName;
    }

    public void setDelegate(InterstitialAdDelegate delegate) {
        this.delegate = delegate;
    }

    public void precache() {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdDelegate current = delegate;
                if (current != null) {
                    current.onFailedToLoadAd(adSlotName);
                }
            }
        });
    }

    public void show() {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdDelegate current = delegate;
                if (current != null) {
                    current.onFailedToDisplayAd(adSlotName);
                }
            }
        });
    }

    /** The offer's image: none, as no ad is loaded. */
    public String offerImageUrl() {
        return null;
    }

    /** No per-ad targeting is ever set on the stand-in's ads, so there is nothing to remove. */
    public void removeAllTargetingParameters() {
    }
}
