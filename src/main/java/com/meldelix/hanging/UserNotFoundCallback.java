/*
 * Fetches a user without side effects: the result hook does nothing and success forwards the user.
 * A server UserNotFound becomes the client UserNotFound with its localized message. Every other
 * failure goes to the base class.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Handles user not found responses from the server.
 */
final class UserNotFoundCallback extends ServiceCallback<WFUser, WFUser> {
    final UserSessionManager owner;

    UserNotFoundCallback(UserSessionManager owner, Context context, ResultCallback4<WFUser> callback) {
        super(context, callback);
        this.owner = owner;
    }

    public void onSuccess(int seqnum, WFUser firstParam) {
        callback.onComplete(firstParam);
    }

    public void onResult(int seqnum, WFUser response) {
    }

    public void onFailure(int seqnum, final ErrorCode2 errorResponse, String error) {
        if (!handleErrorResource(errorResponse, ErrorCode2.UserNotFound, ErrorCode.UserNotFound, StringResourceIds.error_code_user_not_found)) {
            super.onFailure(seqnum, errorResponse, error);
        }
    }
}
