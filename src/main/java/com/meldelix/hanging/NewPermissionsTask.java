package com.meldelix.hanging;

import com.facebook.Session;

/**
 * Starts a request for more read permissions on the main thread. If the session refuses to start
 * it (no longer open), the request is over and the pending flag is cleared.
 */
class NewPermissionsTask implements Runnable {
    final FacebookManager manager;
    final Session session;
    final Session.NewPermissionsRequest request;

    NewPermissionsTask(FacebookManager manager, Session session, Session.NewPermissionsRequest request) {
        this.manager = manager;
        this.session = session;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            session.requestNewReadPermissions(request);
        } catch (UnsupportedOperationException e) {
            manager.permissionRequestPending = false;
        }
    }
}
