/*
 * Fails the callback with ValidationError and the password-required message from the owner's
 * context, so a missing password can be reported from a posted task.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

class ValidationErrorRunnable implements Runnable {
    final UserSessionManager owner;
    final ResultCallback4<WFUser> callback;

    ValidationErrorRunnable(UserSessionManager owner, ResultCallback4<WFUser> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(ErrorCode.ValidationError, owner.getContext().getString(StringResourceIds.error_code_password_required));
    }
}
