package com.meldelix.hanging;

import java.util.List;

/**
 * Runs when the granted permissions have been fetched, and tells the listener whether all of the
 * wanted permissions are among them. A failed fetch counts as not granted.
 */
class PermissionFetchTask implements ResultCallback2 {
    final FacebookManager manager;
    final PermissionListener listener;
    final List<String> permissions;

    PermissionFetchTask(FacebookManager manager, PermissionListener listener, List<String> permissions) {
        this.manager = manager;
        this.listener = listener;
        this.permissions = permissions;
    }

    @Override
    public void onSuccess() {
        final List<String> granted = FacebookManager.grantedPermissions;
        listener.onPermissionResult(granted != null && granted.containsAll(permissions));
    }

    @Override
    public void onFailure() {
        listener.onPermissionResult(false);
    }
}
