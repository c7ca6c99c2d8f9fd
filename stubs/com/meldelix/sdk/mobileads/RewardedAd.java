package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.IncentivizedReward;

/**
 * Stand-in for the maker's ad SDK rewarded ad (see MeldelixAdsManager; not the maker's code):
 * never filled, so never available and with no reward. precache() ends in onFailedToLoadAd and
 * show() in onFailedToDisplayAd.
 */
public class RewardedAd {

    private final String adSlotName;
    private RewardedAdDelegate delegate;
    private boolean destroyed;

    RewardedAd(String adSlotName) {
        this.adSlotName = adSlotName;
    }

    public void setDelegate(RewardedAdDelegate delegate) {
        this.delegate = delegate;
    }

    public void precache() {
        destroyed = false;
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                RewardedAdDelegate current = delegate;
                if (!destroyed && current != null) {
                    current.onFailedToLoadAd(adSlotName);
                }
            }
        });
    }

    public void show() {
        NoFill.post(new Runnable() {
            @Override
            public void run() {
                RewardedAdDelegate current = delegate;
                if (!destroyed && current != null) {
                    current.onFailedToDisplayAd(adSlotName);
                }
            }
        });
    }

    /** Whether an ad is loaded and can be shown: never. */
    public boolean isAvailable() {
        return false;
    }

    /** The loaded ad's reward: none. */
    public IncentivizedReward reward() {
        return null;
    }

    /** The offer's image: none, as no ad is loaded. */
    public String offerImageUrl() {
        return null;
    }

    /** The app offered the ad to the user; the stand-in reports it nowhere. */
    public void didOfferAd() {
    }

    /** The app chose not to offer the ad; the stand-in reports it nowhere. */
    public void didNotOfferAd() {
    }

    public void destroy() {
        destroyed = true;
    }
}
