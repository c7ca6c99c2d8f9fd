/*
 * Completes the callback with the stored user when run, so a result can be handed to a handler and
 * delivered on that handler's thread.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

class UserResultRunnable2 implements Runnable {
    final UserSessionManager owner;
    final ResultCallback4<WFUser> callback;
    final WFUser user;

    UserResultRunnable2(UserSessionManager owner, ResultCallback4<WFUser> callback, WFUser user) {
        this.owner = owner;
        this.callback = callback;
        this.user = user;
    }

    public void run() {
        callback.onComplete(user);
    }
}
