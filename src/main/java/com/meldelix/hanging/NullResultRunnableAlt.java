/*
 * Like NullResultRunnable, it completes the Void callback with null when run, on whichever thread
 * it was posted to.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

class NullResultRunnableAlt implements Runnable {
    final UserSessionManager owner;
    final ResultCallback4<Void> callback;

    NullResultRunnableAlt(UserSessionManager owner, ResultCallback4<Void> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void run() {
        callback.onComplete(null);
    }
}
