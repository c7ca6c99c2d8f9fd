package com.meldelix.sdk.mobileads;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the stand-in for the maker's ad SDK (see MeldelixAdsManager): hands the ads' "no ad"
 * callbacks to the main thread, after the call that asked for the ad has returned, as an ad
 * server's answer would come.
 */
final class NoFill {

    private NoFill() {
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
