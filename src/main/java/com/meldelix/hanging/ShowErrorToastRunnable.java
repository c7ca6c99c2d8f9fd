/*
 * Shows JoinGameCallback's error message as a short toast, using the activity of the callback's
 * fragment as it is when the runnable runs.
 */
package com.meldelix.hanging;

import android.widget.Toast;

class ShowErrorToastRunnable implements Runnable {
    final JoinGameCallback joinCallback;
    final String message;

    ShowErrorToastRunnable(JoinGameCallback joinCallback, String message) {
        this.joinCallback = joinCallback;
        this.message = message;
    }

    @Override
    public void run()
    {
        Toast.makeText(joinCallback.gameFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
