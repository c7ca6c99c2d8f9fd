/*
 * Shows the given error text as a short toast over the fragment's activity;
 * AdGameCreatedCallback.onError posts it to the game view rather than making the toast inside the
 * callback.
 */
package com.meldelix.hanging;

import android.widget.Toast;

class AdErrorToastRunnable implements Runnable {
    final AdGameCreatedCallback adGameCallback;
    final String errorMessage;

    AdErrorToastRunnable(AdGameCreatedCallback adGameCallback, String errorMessage) {
        this.adGameCallback = adGameCallback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        Toast.makeText(this.adGameCallback.fragment.getActivity(), this.errorMessage, 0).show();
    }
}
