/*
 * Finishes a sign-up request. The result hook stores the new user, applies server properties to it
 * and syncs it, and success forwards the user to the caller. Four server error codes are mapped to
 * client codes with localized messages; any other code goes to the base class.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Handles the result of creating a user.
 */
final class SignUpCallback extends ServiceCallback<WFUser, WFUser> {
    final UserSessionManager owner;

    SignUpCallback(UserSessionManager owner, Context context, ResultCallback4<WFUser> callback) {
        super(context, callback);
        this.owner = owner;
    }

    public void onSuccess(int seqnum, WFUser firstParam) {
        callback.onComplete(firstParam);
    }

    public void onResult(int seqnum, WFUser response) {
        // set the user in analytics:
        ServiceLocator2.getDataStore().saveUser(response, true);

        // apply server properties to the WFUser model:
        UserSessionManager.applyServerProperties(response);

        // sync the new user:
        ServiceLocator2.getHangmanApi().setUser(response);
    }

    public void onFailure(int seqnum, ErrorCode2 errorResponse, String error) {
        // The && chain stops at the first handleErrorResource call that returns true. The base
        // class takes the error only when all four return false. Note that EmailAlreadyExists maps
        // to UserEmailAlreadyExists.
        if (!handleErrorResource(errorResponse, ErrorCode2.EmailAlreadyExists, ErrorCode.UserEmailAlreadyExists, StringResourceIds.error_code_email_already_exists) &&
                !handleErrorResource(errorResponse, ErrorCode2.UsernameAlreadyExists, ErrorCode.UsernameAlreadyExists, StringResourceIds.error_code_username_already_exists) &&
                !handleErrorResource(errorResponse, ErrorCode2.UsernameTooLong, ErrorCode.UsernameTooLong, StringResourceIds.error_code_username_too_long) &&
                !handleErrorResource(errorResponse, ErrorCode2.IncorrectPassword, ErrorCode.IncorrectPassword, StringResourceIds.error_code_password_incorrect)) {
            super.onFailure(seqnum, errorResponse, error);
        }
    }
}
