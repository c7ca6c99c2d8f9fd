package com.meldelix.hanging;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

import java.util.Arrays;

/**
 * Ends the second session open of a login, the one that asked for the friends permission. When
 * the new session holds it, the shared permission list is refreshed and the friend list fetched;
 * otherwise the permission counts as refused.
 */
class PermissionRetryHandler implements WebDialog.OnCompleteListener {
    final FacebookManager manager;
    final Activity activity;
    final LoginCallback callback;

    PermissionRetryHandler(FacebookManager manager, Activity activity, LoginCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (error == null && manager.hasPermissions(Arrays.asList("user_friends"))) {
            manager.fetchGrantedPermissions(null);
            manager.fetchFriendsWithCallback(activity, callback);
        } else {
            manager.handlePermissionResult(activity, callback, false, null);
        }
    }
}
