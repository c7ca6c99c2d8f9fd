package com.meldelix.hanging;

import android.content.Context;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

/**
 * Ends the session expiry: whatever the server answered, the session is closed, the user, the
 * granted permissions and the stored session are dropped, and the listener is told the session
 * closed.
 */
class ExpireSessionCallback implements Request.Callback {
    final FacebookManager manager;
    final Context context;
    final SessionListener callback;

    ExpireSessionCallback(FacebookManager manager, Context context, SessionListener callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCompleted(Response response) {
        final Session session = Session.getActiveSession();
        if (session != null) {
            session.close();
        }
        FacebookManager.currentUser.set(null);
        FacebookManager.grantedPermissions = null;
        manager.clearSession(context);

        if (callback != null) {
            callback.onSessionClosed();
        }
    }
}
