/*
 * Completes a Void callback with null when run, so posting it to a handler reports success on that
 * handler's thread.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

class NullResultRunnable implements Runnable {
    final UserSessionManager owner;
    final ResultCallback4<Void> callback;

    NullResultRunnable(UserSessionManager owner, ResultCallback4<Void> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void run() {
        callback.onComplete(null);
    }
}
