package com.meldelix.sdk.mobileads.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's ad SDK (see MeldelixAdsManager; not the maker's code): the anonymous
 * authorization the SDK would present to the ad service for a game, one per game id.
 */
public final class ZapAnonymousAuthorization {

    private static final Map<String, ZapAnonymousAuthorization> instances = new HashMap<String, ZapAnonymousAuthorization>();

    private final String gameId;

    private ZapAnonymousAuthorization(String gameId) {
        this.gameId = gameId;
    }

    public static synchronized ZapAnonymousAuthorization getSharedInstance(String gameId) {
        ZapAnonymousAuthorization instance = instances.get(gameId);
        if (instance == null) {
            instance = new ZapAnonymousAuthorization(gameId);
            instances.put(gameId, instance);
        }
        return instance;
    }
}
