/*
 * Finishes a Facebook connect for an AttachAccountCallback after the friends request ends. Whether
 * the friends loaded or failed, a present current user means success. Attach and Login tag that
 * user in analytics, sandbox mode is turned on, and owner.callback completes with the user.
 * Without a current user, the data store is logged out, sandbox mode is turned off and
 * owner.callback2 gets FacebookAttachFailed.
 */
package com.meldelix.hanging;

import android.os.Build;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

/**
 * Completes a facebook attach or login once the facebook friends have been loaded.
 */
final class FbFriendsCallback implements ResultCallback4<List<WFUser>> {
    final AttachAccountCallback owner;

    FbFriendsCallback(AttachAccountCallback owner) {
        this.owner = owner;
    }

    public void onComplete(List<WFUser> friendsList) {
        handleFriendsLoaded(friendsList);
    }

    public void onError(ErrorCode errorCode, String error) {
        // A load error still completes successfully when a user is present; it only adds an error
        // event and a promo reset.
        if (owner.owner.hasCurrentUser()) {
            ServiceLocator.getAnalytics().logEvent("FB_FRIEND_LOAD_ERROR:  " +
                    "Could not download facebook friends for " + owner.owner.getCurrentUser().getUserId() + ".  " +
                    "Error: (" + errorCode + ") - " + error + ".");

            // clear the store:
            ServiceLocator2.getPromoManager().reset();

            // track the connection in analytics:
            if (owner.loginType == SyncMode.Attach || owner.loginType == SyncMode.Login) {
                WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
                // The analytics id is the user's Facebook id, or the session count when the
                // session manager has no user, turned into a string.
                ServiceLocator.getAnalytics().associateUser(String.valueOf((user != null) ? user.getFacebookId() : ServiceLocator.getAnalytics().getSessionCount()), "fb_connect", GameApplication.getInstance().getPushToken(), Build.VERSION.RELEASE, Build.MODEL, AppInfoUtils.getNetworkType(owner.owner.getContext()), false);
            }

            ServiceLocator2.getHangmanApi().setSandbox(true);

            // complete with the current user:
            owner.callback.onComplete(this.owner.owner.getCurrentUser());
        } else {
            handleAttachFailure();
        }
    }

    public void handleFriendsLoaded(List<WFUser> friendsList) {
        // This is the same success path as onError, without the error event or the promo reset.
        if (this.owner.owner.hasCurrentUser()) {
            // call analytics logFacebookConnect to track the connection:
            if (owner.loginType == SyncMode.Attach || owner.loginType == SyncMode.Login) {
                WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
                ServiceLocator.getAnalytics().associateUser(String.valueOf((user != null) ? user.getFacebookId() : ServiceLocator.getAnalytics().getSessionCount()), "fb_connect", GameApplication.getInstance().getPushToken(), Build.VERSION.RELEASE, Build.MODEL, AppInfoUtils.getNetworkType(owner.owner.getContext()), false);
            }

            ServiceLocator2.getHangmanApi().setSandbox(true);

            // attach success, complete with the current user:
            owner.callback.onComplete(this.owner.owner.getCurrentUser());
        } else {
            handleAttachFailure();
        }
    }

    /**
     * The failure goes to callback2 rather than callback, with mergeRequested as the last
     * notifyResult argument.
     */
    private void handleAttachFailure() {
        ServiceLocator2.getDataStore().logout();
        ServiceLocator2.getHangmanApi().disableSandbox();
        owner.owner.notifyResult(owner.callback2, ErrorCode.FacebookAttachFailed, owner.owner.getContext().getString(StringResourceIds.error_code_facebook_attach_failed), owner.mergeRequested);
    }
}
