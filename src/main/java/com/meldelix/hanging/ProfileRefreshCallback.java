package com.meldelix.hanging;

import android.content.Context;

/**
 * Ends a profile refresh: with the profile in, the friend list is refreshed too and the listener
 * hears from that; without it, the listener hears of the failure.
 */
class ProfileRefreshCallback implements ResultCallback2 {
    final FacebookManager manager;
    final Context context;
    final SessionListener callback;

    ProfileRefreshCallback(FacebookManager manager, Context context, SessionListener callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        manager.fetchFriendList(context, callback);
    }

    @Override
    public void onFailure() {
        if (callback != null) {
            callback.onSessionClosed();
        }
    }
}
