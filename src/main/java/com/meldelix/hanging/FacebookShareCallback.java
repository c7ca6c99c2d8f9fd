/*
 * Receives the outcome of a Facebook dialog started through the contacts screen's lifecycle
 * helper. Errors always go to Crashlytics and are also logged locally when verbose logging is on,
 * while success only writes a log line under that same flag.
 */
package com.meldelix.hanging;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.facebook.widget.FacebookDialog;

class FacebookShareCallback implements FacebookDialog.Callback {

    final FacebookContactsFragment2 fragment;

    FacebookShareCallback(FacebookContactsFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        if (FeatureFlags.verboseLogging){
            Logger.error("FacebookContactsActivity", "Error sharing on facebook", error);
        }
        Crashlytics.logException(error);
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        if (FeatureFlags.verboseLogging){
            Logger.info("FacebookContactsActivity", "Success, sharing on facebook");
        }
    }
}
