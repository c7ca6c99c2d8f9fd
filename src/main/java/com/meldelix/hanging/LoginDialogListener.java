package com.meldelix.hanging;

import android.app.Activity;

/**
 * Takes the profile fetched after a Facebook login. With the profile in, the friends step follows:
 * the friends permission is checked first when the caller asked for friends, else the friend list
 * is fetched straight away. Without a profile the login fails.
 */
class LoginDialogListener implements ResultCallback2 {
    final FacebookManager manager;
    final Activity activity;
    final LoginCallback callback;
    final boolean requestFriends;

    LoginDialogListener(FacebookManager manager, Activity activity, LoginCallback callback, boolean requestFriends) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        this.requestFriends = requestFriends;
    }

    @Override
    public void onSuccess() {
        if (requestFriends) {
            manager.requestFriendsPermission(activity, callback, requestFriends);
        } else {
            manager.fetchFriendsWithCallback(activity, callback);
        }
    }

    @Override
    public void onFailure() {
        FacebookManager.loading.set(false);
        FacebookManager.notifyLoginResult(callback, false);
    }
}
