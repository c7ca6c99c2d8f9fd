package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * Stand-in for the Facebook SDK 3.x's UiLifecycleHelper (not Facebook's code): follows an
 * activity's life to keep the active session's callback registered while it is resumed, and hands
 * a tracked native dialog's result to the caller's FacebookDialog.Callback.
 */
public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;
    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Makes sure there is an active session, built from the token cache when none is.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (Session.getActiveSession() == null) {
            Session.setActiveSession(new Session.Builder(activity).build());
        }
    }

    public void onResume() {
        Session session = Session.getActiveSession();
        if (session != null && callback != null) {
            session.addCallback(callback);
        }
    }

    /**
     * Hands the result to the active session, and a tracked dialog's result to the dialog callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback facebookDialogCallback) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(activity, requestCode, resultCode, data);
        }
        FacebookDialog.PendingCall call = pendingCall;
        if (call == null || call.getRequestCode() != requestCode) {
            return;
        }
        pendingCall = null;
        if (facebookDialogCallback == null) {
            return;
        }
        Bundle results = (data != null && data.getExtras() != null) ? data.getExtras() : new Bundle();
        String error = results.getString("com.facebook.platform.status.ERROR_DESCRIPTION");
        if (error != null) {
            facebookDialogCallback.onError(call, new FacebookException(error), results);
        } else {
            results.putBoolean("com.facebook.platform.extra.DID_COMPLETE", resultCode == Activity.RESULT_OK);
            facebookDialogCallback.onComplete(call, results);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
        Session session = Session.getActiveSession();
        if (session != null && callback != null) {
            session.removeCallback(callback);
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
        this.pendingCall = pendingCall;
    }
}
