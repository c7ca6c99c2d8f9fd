/*
 * Receives the result of AuthManager's token request and writes straight into that manager's
 * package-visible fields.
 */
package com.meldelix.hanging;

import org.json.JSONObject;

class TokenRequestCallback extends Callback4<JSONObject> {

    final AuthManager manager;

    TokenRequestCallback(AuthManager pManager) {
        manager = pManager;
    }

    @Override
    public void onResponse(int i, int i2, int i3, boolean b, boolean b2, JSONObject jsonObject) {

    }

    @Override
    public void onSuccess(int i, JSONObject jsonObject) {
        // The whole response replaces the credentials and is saved before the queued callbacks
        // run, so each one sees the new value.
        manager.credentials = manager.gson.fromJson(jsonObject.toString(), WFCredentials.class);
        manager.saveCredentials();

        for(TokenCallback cb : manager.pendingCallbacks) {
            cb.onTokenReceived(manager.credentials);
        }
        manager.pendingCallbacks.clear();
        manager.refreshing = false;
    }

    @Override
    public void onFailure(int requestId, ErrorCode2 errorCode, String message) {

        // On failure the old credentials stay in place; every queued caller gets the error, then
        // the queue is cleared so a later request can retry.
        for(TokenCallback cb : manager.pendingCallbacks) {
            cb.onTokenError(errorCode, message);
        }
        manager.pendingCallbacks.clear();
        manager.refreshing = false;

    }
}
