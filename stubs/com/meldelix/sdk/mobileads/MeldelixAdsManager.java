package com.meldelix.sdk.mobileads;

import android.app.Activity;

import com.meldelix.sdk.mobileads.auth.ZapAnonymousAuthorization;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's ad SDK entry point (an ad service; not the maker's code). Nothing
 * reaches a network and no ad is ever filled: start() marks the SDK started and tells the
 * AdsDelegate that no ad session could be started; the ads it makes (BannerView, InterstitialAd,
 * PrestitialAd, RewardedAd) answer every load with "no ad", so the screens go on without one. The
 * user's ids and the targeting values are kept here only.
 */
public final class MeldelixAdsManager {

    private static boolean started;
    private static String gwfId;
    private static String gwfToken;
    private static String appNetworkUserId;
    private static String facebookId;
    private static String facebookToken;
    private static final Map<String, AdTargetingValue> globalTargeting = new HashMap<String, AdTargetingValue>();

    private MeldelixAdsManager() {
    }

    /**
     * Starts the SDK once; there is no ad service to open a session with, so the delegate hears
     * sessionStartFailure(gameId, reason) on the main thread.
     */
    public static synchronized void start(Activity activity, ZapAnonymousAuthorization authorization, final String gameId,
            int clientId, final AdsDelegate delegate, ClientConfigOptions options) {
        if (started) {
            return;
        }
        started = true;
        if (delegate != null) {
            NoFill.post(new Runnable() {
                @Override
                public void run() {
                    delegate.sessionStartFailure(gameId, "No ad service is available");
                }
            });
        }
    }

    public static synchronized boolean wasStarted() {
        return started;
    }

    /** A banner for the slot, or null before start(). */
    public static BannerView createBannerView(Activity activity, String adSlotName) {
        return wasStarted() && activity != null ? new BannerView(activity, adSlotName) : null;
    }

    /** An interstitial for the slot, or null before start(). */
    public static InterstitialAd createInterstitialAd(Activity activity, String adSlotName) {
        return wasStarted() && activity != null ? new InterstitialAd(adSlotName) : null;
    }

    /** A prestitial for the slot, or null before start(). */
    public static PrestitialAd createPrestitialAd(Activity activity, String adSlotName) {
        return wasStarted() && activity != null ? new PrestitialAd(adSlotName) : null;
    }

    /** A rewarded ad for the slot, or null before start(). */
    public static RewardedAd createRewardedAd(Activity activity, String adSlotName) {
        return wasStarted() && activity != null ? new RewardedAd(adSlotName) : null;
    }

    public static synchronized void setGwfId(String id) {
        gwfId = id;
    }

    public static synchronized void setGwfToken(String token) {
        gwfToken = token;
    }

    public static synchronized void setAppNetworkUserId(String id) {
        appNetworkUserId = id;
    }

    public static synchronized void setFacebookId(String id) {
        facebookId = id;
    }

    public static synchronized void setFacebookToken(String token) {
        facebookToken = token;
    }

    public static synchronized void addGlobalTargetingParameter(String key, AdTargetingValue value) {
        globalTargeting.put(key, value);
    }
}
