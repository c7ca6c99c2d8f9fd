package com.meldelix.hanging;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

/**
 * Ends the requests dialog of postFeedDialog: a request that was sent counts as opened, anything
 * else (cancel, error) as closed.
 */
class RequestDialogListener implements WebDialog.OnCompleteListener {
    final FacebookManager manager;
    final SessionListener callback;

    RequestDialogListener(FacebookManager manager, SessionListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (callback != null) {
            if (error == null && values != null && values.getString("request") != null) {
                callback.onSessionOpened();
            } else {
                callback.onSessionClosed();
            }
        }
    }
}
