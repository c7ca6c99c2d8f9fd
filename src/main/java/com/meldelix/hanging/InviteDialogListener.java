package com.meldelix.hanging;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

/**
 * Ends the invite dialog sent to friends who don't play. No one waits for the outcome; a failure
 * other than a cancel is logged.
 */
class InviteDialogListener implements WebDialog.OnCompleteListener {
    final FacebookManager manager;

    InviteDialogListener(FacebookManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (error != null && !(error instanceof FacebookOperationCanceledException)) {
            ServiceLocator.getLogBuffer().append("Facebook invite dialog failed: " + error.getLocalizedMessage());
        }
    }
}
