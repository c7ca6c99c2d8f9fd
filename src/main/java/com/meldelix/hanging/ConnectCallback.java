package com.meldelix.hanging;

import android.os.Handler;
import android.os.Looper;

import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Completes a connect request once the session is opened or closed.
 */
final class ConnectCallback implements SessionListener {
    final UserSessionManager owner;
    final ResultCallback4<Void> callback;

    ConnectCallback(UserSessionManager owner, ResultCallback4<Void> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Both session outcomes answer the connect request the same way, with a null result on the
     * main thread.
     */
    private void postCallback() {
        // execute callback on ui thread:
        new Handler(Looper.getMainLooper()).post(new ForwardNullResultRunnable(this));
    }

    /**
     * Logs connection status only when a user is signed in; the callback fires either way.
     */
    public void onSessionOpened() {
        if (owner.hasCurrentUser()) {
            WFUser user = owner.getCurrentUser();

            // log the device connection status:
            ServiceLocator.getAnalytics().logShortEvent(Long.toString(user.getUserId()), Integer.toString(22), Integer.toString(1), user.getFacebookId(), true);
        }

        // serve connect request result:
        postCallback();
    }

    public void onSessionClosed() {
        // serve connect request result:
        postCallback();
    }
}
