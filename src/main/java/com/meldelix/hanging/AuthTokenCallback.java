package com.meldelix.hanging;

import com.meldelix.sdk.mobileads.MeldelixAdsManager;

/**
 * Hands the fresh game token of the signed-in user to the ads SDK once AuthManager has it. An
 * error leaves the token the SDK already holds.
 */
class AuthTokenCallback implements TokenCallback {

    final HangingApplication application;

    AuthTokenCallback(HangingApplication application) {
        this.application = application;
    }

    @Override
    public void onTokenReceived(WFCredentials credentials) {
        if (credentials != null && credentials.getGameToken() != null && MeldelixAdsManager.wasStarted()) {
            MeldelixAdsManager.setGwfToken(credentials.getGameToken().getToken());
        }
    }

    @Override
    public void onTokenError(ErrorCode2 errorCode, String message) {
    }
}
