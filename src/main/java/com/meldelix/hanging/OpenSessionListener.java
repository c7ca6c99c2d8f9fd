package com.meldelix.hanging;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

/**
 * Watches a session opened by FacebookManager.openSession and tells the listener once, on the
 * first state that settles the open: opened, or closed with the error (a close with none counts
 * as a cancel). Later state changes of the same session are not reported again.
 */
class OpenSessionListener implements Session.StatusCallback {
    final FacebookManager manager;
    final WebDialog.OnCompleteListener listener;
    final Session.OpenRequest request;
    private boolean reported;

    OpenSessionListener(FacebookManager manager, WebDialog.OnCompleteListener listener, Session.OpenRequest request) {
        this.manager = manager;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (reported || listener == null) {
            return;
        }
        if (session.isOpened()) {
            reported = true;
            listener.onComplete(new Bundle(), null);
        } else if (session.isClosed()) {
            reported = true;
            final FacebookException error;
            if (exception instanceof FacebookException) {
                error = (FacebookException) exception;
            } else if (exception != null) {
                error = new FacebookException(exception);
            } else {
                error = new FacebookOperationCanceledException();
            }
            listener.onComplete(null, error);
        }
    }
}
