/*
 * Finishes a user update. The result hook copies the returned name, email address and phone number
 * into the data store's contact record, and success forwards the updated user to the callback.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Handles user updates.
 */
final class UserUpdateCallback extends ServiceCallback<WFUser, WFUser> {
    final UserSessionManager owner;

    UserUpdateCallback(UserSessionManager owner, Context context, ResultCallback4<WFUser> callback) {
        super(context, callback);
        this.owner = owner;
    }

    public void onSuccess(int seqnum, WFUser firstParam) {
        callback.onComplete(firstParam);
    }

    public void onResult(int seqnum, WFUser response) {
        ServiceLocator2.getDataStore().setUserContact(response.getName(), response.getEmailAddress(), response.getPhoneNumber());
    }
}
