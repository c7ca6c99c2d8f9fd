package com.meldelix.hanging;

import android.os.Handler;
import android.os.Looper;

import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Routes the lookup of the user linked to a facebook account by sync mode: Login needs an existing
 * linked user, Attach and Refresh need a current session user. Any other mode does nothing.
 */
final class AttachCallback implements ResultCallback4<WFUser> {
    final UserSessionManager owner;
    final SyncMode attachMode;
    final ResultCallback4<WFUser> callback;
    final boolean notifyOnFailure;
    final String accountId;
    final ServiceCallback<WFUser, WFUser> listener;

    AttachCallback(UserSessionManager owner, SyncMode attachMode, ResultCallback4<WFUser> callback, boolean notifyOnFailure, String accountId, ServiceCallback<WFUser, WFUser> listener) {
        this.owner = owner;
        this.attachMode = attachMode;
        this.callback = callback;
        this.notifyOnFailure = notifyOnFailure;
        this.accountId = accountId;
        this.listener = listener;
    }

    @Override
    public void onComplete(WFUser user) {
        handleAttachResult(user);
    }

    /**
     * userProfile is the user already linked to the facebook account, or null when there is none.
     */
    public void handleAttachResult(WFUser userProfile) {
        switch (attachMode) {
            case Login:
                if (userProfile == null) {
                    // no user for this facebook account:
                    owner.notifyResult(callback, ErrorCode.FacebookUserNotFound, owner.getContext().getString(StringResourceIds.error_code_facebook_attach_failed), notifyOnFailure);
                } else {
                    // attach Facebook to the account:
                    ServiceLocator2.getHangmanApi().attachAccount(owner.getContext(), accountId, listener, ThreadMode2.BackgroundThreadCallbackToUI);
                }
                break;
            case Attach:
            case Refresh:
                // Checked first so the server id comparisons below never read a missing current
                // user.
                if (owner.getCurrentUser() == null) {
                    // attach is happening without a user present:
                    owner.notifyResult(callback, ErrorCode.FacebookAttachFailed, owner.getContext().getString(StringResourceIds.error_code_facebook_attach_failed), notifyOnFailure);
                } else if (userProfile == null) {
                    // no user for this facebook account, attach it to the account:
                    ServiceLocator2.getHangmanApi().attachAccount(owner.getContext(), accountId, listener, ThreadMode2.BackgroundThreadCallbackToUI);
                } else if (userProfile.getServerId() == owner.getCurrentUser().getServerId()) {
                    // run attach success callback on ui thread:
                    new Handler(Looper.getMainLooper()).post(new UserResultRunnable(this, userProfile));
                } else if (userProfile.getServerId() != owner.getCurrentUser().getServerId()) {
                    // facebook account is already attached to a different user:
                    owner.notifyResult(callback, ErrorCode.FacebookAlreadyAttached, owner.getContext().getString(StringResourceIds.error_code_facebook_already_attached), notifyOnFailure);
                } else {
                    owner.notifyResult(callback, ErrorCode.FacebookAttachFailed, owner.getContext().getString(StringResourceIds.error_code_facebook_attach_failed), notifyOnFailure);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only a not-found error can recover. Login attaches anyway. Attach creates a new facebook
     * account unless there is no current user or it already has a nonzero facebook id. Refresh, and every other
     * error, fails.
     */
    @Override
    public void onError(ErrorCode errorCode, String errorResponse) {
        if (errorCode == ErrorCode.FacebookUserNotFound) {
            if (attachMode == SyncMode.Login) {
                // attach Facebook to the account:
                ServiceLocator2.getHangmanApi().attachAccount(owner.getContext(), accountId, listener, ThreadMode2.BackgroundThreadCallbackToUI);
            } else if (attachMode == SyncMode.Attach) {
                if (owner.getCurrentUser() == null) {
                    // attach is happening without a user present:
                    owner.notifyResult(callback, ErrorCode.FacebookAttachFailed, owner.getContext().getString(StringResourceIds.error_code_facebook_attach_failed), notifyOnFailure);
                } else if (FacebookUser.isNonZeroId(owner.getCurrentUser().getFacebookId())) {
                    // the current user already has a facebook account:
                    owner.notifyResult(callback, ErrorCode.FacebookAlreadyAttached, owner.getContext().getString(StringResourceIds.error_code_facebook_already_attached_to_user), notifyOnFailure);
                } else {
                    // proceed with facebook creation:
                    ServiceLocator2.getHangmanApi().createAccount(owner.getContext(), accountId, listener, ThreadMode2.BackgroundThreadCallbackToUI);
                }
            } else {
                owner.notifyResult(callback, ErrorCode.FacebookAttachFailed, owner.getContext().getString(StringResourceIds.error_code_facebook_attach_failed), notifyOnFailure);
            }
        } else {
            owner.notifyResult(callback, ErrorCode.FacebookAttachFailed, owner.getContext().getString(StringResourceIds.error_code_facebook_attach_failed), notifyOnFailure);
        }
    }
}
