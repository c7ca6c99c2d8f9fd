/*
 * Fails the callback with FacebookUserNotFound. The message is the Facebook attach-failed string
 * from the owner's context, read when the task runs.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

class NotFoundErrorRunnable implements Runnable {
    final UserSessionManager owner;
    final ResultCallback4<WFUser> callback;

    NotFoundErrorRunnable(UserSessionManager owner, ResultCallback4<WFUser> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void run() {
        callback.onError(ErrorCode.FacebookUserNotFound, owner.getContext().getString(StringResourceIds.error_code_facebook_attach_failed));
    }
}
