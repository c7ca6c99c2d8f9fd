package com.meldelix.hanging;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

/**
 * Ends the feed dialog of shareFeed. No one waits for the outcome; a failure other than a cancel
 * is logged.
 */
class FeedDialogListener implements WebDialog.OnCompleteListener {
    final FacebookManager manager;

    FeedDialogListener(FacebookManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (error != null && !(error instanceof FacebookOperationCanceledException)) {
            ServiceLocator.getLogBuffer().append("Facebook feed dialog failed: " + error.getLocalizedMessage());
        }
    }
}
