/*
 * Delivers a list of user profiles to a result callback. On success the payload is cast to a list
 * of WFUser and completes the callback when one was given. The result hook passes the same list to
 * an empty onFriendsLoaded. Validation failures are reported as a client validation error with the
 * invalid email or password message, not the server's text.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

final class EmailListCallback extends ServiceCallback {
    final UserSessionManager owner;

    EmailListCallback(UserSessionManager owner, Context context, ResultCallback4 callback) {
        super(context, callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int seqnum, Object firstParam) {
        List<WFUser> profiles = (List<WFUser>) firstParam;
        deliverFriends(seqnum, profiles);
    }

    @Override
    public void onResult(int seqnum, Object response) {
        List<WFUser> profiles = (List<WFUser>) response;
        onFriendsLoaded(seqnum, profiles);
    }

    public void onFriendsLoaded(int seqnum, List<WFUser> profiles) {

    }

    public void deliverFriends(int seqnum, List<WFUser> profiles) {
        ResultCallback4<List<WFUser>> listener = (ResultCallback4<List<WFUser>>) callback;
        // With a null callback the list is dropped.
        if (listener != null) {
            listener.onComplete(profiles);
        }
    }

    @Override
    public void onFailure(int seqnum, ErrorCode2 errorResponse, String error) {
        if (!handleError(errorResponse, ErrorCode2.ValidationFailed, ErrorCode.ValidationError, owner.getContext().getString(StringResourceIds.error_code_invalid_email_or_password)))
            super.onFailure(seqnum, errorResponse, error);
    }
}
