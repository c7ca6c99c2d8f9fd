/*
 * Finishes an email change request. The result hook refreshes the current user's stored
 * credentials, contact details and server copy, and the success hook completes the caller's
 * callback with null. Validation failures become a client validation error that carries the
 * server's own message.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

final class EmailChangeCallback extends ServiceCallback<Void, WFUser> {
    final UserSessionManager owner;
    final String newEmail;
    final String newPassword;
    final String username;
    final String extra;

    EmailChangeCallback(UserSessionManager owner, Context context, ResultCallback4<WFUser> callback, String newEmail, String newPassword, String username, String extra) {
        super(context, callback);
        this.owner = owner;
        this.newEmail = newEmail;
        this.newPassword = newPassword;
        this.username = username;
        this.extra = extra;
    }

    @Override
    public void onSuccess(int seqnum, Void firstParam) {
        // The cast is unchecked, and the callback gets null rather than a user.
        ResultCallback4<WFUser> listener = (ResultCallback4<WFUser>) callback;
        listener.onComplete(null);
    }

    @Override
    public void onResult(int seqnum, Void response) {
        // Credentials change in two cases. A new email with newPassword null pairs the email with
        // the app name, and a non-blank newPassword pairs newEmail with that password. The same
        // email with a null password, or a blank password such as "  " (trimmed length 0), leaves
        // the credentials as they were.
        WFUser user = owner.getCurrentUser();

        // update authentication for future requests:
        if (!owner.getCurrentUser().getEmailAddress().equals(newEmail) && newPassword == null) {
            user.setEncodedAuthentication(newEmail, UserSessionManager.getAppName(owner.getContext()));
        } else {
            // use the new password if one was given:
            if (newPassword != null && newPassword.trim().length() > 0) {
                user.setEncodedAuthentication(newEmail, newPassword);
            }
        }

        // update analytics user:
        ServiceLocator2.getDataStore().setUserContact(username, newEmail, extra);

        // sync the updated user:
        ServiceLocator2.getHangmanApi().setUser(user);
    }

    public void onFailure(int seqnum, ErrorCode2 errorResponse, String error) {
        // The failure goes to the base class only when handleError returns false.
        if (!handleError(errorResponse, ErrorCode2.ValidationFailed, ErrorCode.ValidationError, error))
            super.onFailure(seqnum, errorResponse, error);
    }
}
