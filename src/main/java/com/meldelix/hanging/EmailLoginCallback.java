package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Handles the result of an email login.
 */
final class EmailLoginCallback extends ServiceCallback<WFUser, WFUser> {
    final UserSessionManager owner;
    /**
     * Set by onResult. onSuccess reports FacebookAlreadyAttached instead of the user only when
     * this was set beforehand.
     */
    private boolean alreadyAttachedFlag = false;

    EmailLoginCallback(UserSessionManager owner, Context context, ResultCallback4<WFUser> callback) {
        super(context, callback);
        this.owner = owner;
    }

    public void onSuccess(int seqnum, WFUser firstParam) {
        if (alreadyAttachedFlag)
            callback.onError(ErrorCode.FacebookAlreadyAttached, context.getString(StringResourceIds.error_code_facebook_already_attached_to_facebook));
        else
            callback.onComplete(firstParam);
    }

    /**
     * An account whose nonzero facebook id equals the signed-in facebook user's id is not made the
     * session user. Analytics, refresh and sync are all skipped, and success turns into an error.
     */
    public void onResult(int seqnum, WFUser response) {
        // track the email login:
        ServiceLocator.getStateStore().remove("email_login");

        // the account is already attached to the current facebook user:
        if (ServiceLocator2.getHangmanApi().isSandbox() && ServiceLocator.getFacebookFacade().getUser() != null && FacebookUser.isNonZeroId(response.getFacebookId()) && response.getFacebookId().equals(ServiceLocator.getFacebookFacade().getUser().getUserId())) {
            alreadyAttachedFlag = true;
        } else {
            // set our new user here:
            ServiceLocator2.getDataStore().saveUser(response, true);

            // a log-in sent with the Facebook token (the sync screen's) attaches that Facebook
            // user to the account, as the server does:
            if (ServiceLocator2.getHangmanApi().isSandbox() && ServiceLocator.getFacebookFacade().getUser() != null && !FacebookUser.isNonZeroId(response.getFacebookId())) {
                ServiceLocator2.getDataStore().updateFacebookUser(response.getUserId(), ServiceLocator.getFacebookFacade().getUser().getUserId(), null, null);
            }

            // refresh user session from login:
            if (ServiceLocator2.getSessionManager().isLoggedIn())
                owner.loadUser(null, ThreadMode2.CurrentThread);

            // apply server properties to the WFUser model:
            UserSessionManager.applyServerProperties(response);

            // sync the logged in user:
            ServiceLocator2.getHangmanApi().setUser(response);
        }
    }

    /**
     * Five server errors get specific messages. The first matching handler wins, and anything else
     * goes to the base handler.
     */
    public void onFailure(int seqnum, ErrorCode2 errorResponse, String error) {
        if (!handleErrorResource(errorResponse, ErrorCode2.IncorrectPassword, ErrorCode.IncorrectPassword, StringResourceIds.error_code_password_incorrect) &&
                !handleErrorResource(errorResponse, ErrorCode2.UserNotFound, ErrorCode.UserNotFound, StringResourceIds.error_code_user_not_found) &&
                !handleErrorResource(errorResponse, ErrorCode2.UsernameAlreadyExists, ErrorCode.UsernameAlreadyExists, StringResourceIds.error_code_username_already_exists) &&
                !handleErrorResource(errorResponse, ErrorCode2.UnactivatedAccount, ErrorCode.UnactivatedAccount, StringResourceIds.error_code_unactivated_account) &&
                !handleErrorResource(errorResponse, ErrorCode2.PasswordNotSet, ErrorCode.PasswordNotSet, StringResourceIds.error_code_password_not_set))
            super.onFailure(seqnum, errorResponse, error);
    }
}
