package com.meldelix.hanging;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

/**
 * Ends the session-opening step of a Facebook login. An opened session goes on to the profile
 * fetch; a cancelled one only ends the login, and any other failure clears the cached user and
 * reports the login as failed.
 */
class LoginCompleteListener implements WebDialog.OnCompleteListener {
    final FacebookManager manager;
    final Activity activity;
    final LoginCallback callback;
    final boolean requestFriends;

    LoginCompleteListener(FacebookManager manager, Activity activity, LoginCallback callback, boolean requestFriends) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        this.requestFriends = requestFriends;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (error == null) {
            manager.openLoginDialog(activity, callback, requestFriends);
        } else if (error instanceof FacebookOperationCanceledException) {
            FacebookManager.loading.set(false);
            if (callback != null) {
                callback.onLogoutCompleted();
            }
        } else {
            FacebookManager.currentUser.set(null);
            FacebookManager.loading.set(false);
            FacebookManager.notifyLoginResult(callback, false);
        }
    }
}
