package com.meldelix.hanging;

import android.app.Activity;

import java.util.List;

/**
 * Goes on with a login once the friends permission has been checked: when it is granted the
 * friend list is fetched, else the permission is asked for (or refused, when the caller did not
 * ask for friends).
 */
class FriendsPermissionHandler implements PermissionListener {
    final FacebookManager manager;
    final Activity activity;
    final LoginCallback callback;
    final boolean requestFriends;
    final List<String> permissions;

    FriendsPermissionHandler(FacebookManager manager, Activity activity, LoginCallback callback, boolean requestFriends, List<String> permissions) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        this.requestFriends = requestFriends;
        this.permissions = permissions;
    }

    @Override
    public void onPermissionResult(boolean granted) {
        if (granted) {
            manager.fetchFriendsWithCallback(activity, callback);
        } else {
            manager.handlePermissionResult(activity, callback, requestFriends, permissions);
        }
    }
}
