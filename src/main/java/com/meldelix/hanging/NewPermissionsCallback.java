package com.meldelix.hanging;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.List;

/**
 * Ends a request for more read permissions: once the session settles, the pending flag is
 * cleared and the listener hears whether the session now holds every asked permission. The
 * request's states before that (opening) are not reported.
 */
class NewPermissionsCallback implements Session.StatusCallback {
    final FacebookManager manager;
    final Session session;
    final List<String> permissions;
    final PermissionCallback listener;
    private boolean reported;

    NewPermissionsCallback(FacebookManager manager, Session session, List<String> permissions, PermissionCallback listener) {
        this.manager = manager;
        this.session = session;
        this.permissions = permissions;
        this.listener = listener;
    }

    @Override
    public void call(Session changed, SessionState state, Exception exception) {
        if (reported || !(state.isOpened() || state.isClosed())) {
            return;
        }
        reported = true;
        manager.permissionRequestPending = false;

        final List<String> granted = session.getPermissions();
        final boolean allGranted = exception == null && session.isOpened() && granted != null && granted.containsAll(permissions);
        if (allGranted) {
            // Keeps the shared list, read by isSessionOpen, in step with the session.
            manager.fetchGrantedPermissions(null);
        }
        if (listener != null) {
            if (allGranted) {
                listener.onGranted();
            } else {
                listener.onDenied();
            }
        }
    }
}
