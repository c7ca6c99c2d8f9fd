/*
 * Turns a server user lookup into a single result: an empty list reports FacebookUserNotFound with
 * the user-not-found text, and otherwise the first user goes to the callback; with a null callback
 * neither outcome is reported.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class FacebookUserCallback extends ServiceCallback<List<WFUser>, WFUser> {
	final UserSessionManager owner;

	FacebookUserCallback(UserSessionManager owner, Context context, ResultCallback4<WFUser> callback) {
		super(context, callback);
		this.owner = owner;
	}

	@Override
	public void onSuccess(int id, List<WFUser> users) {
		if (users.size() == 0){
			if (callback != null) {
				callback.onError(ErrorCode.FacebookUserNotFound, owner.getContext().getString(StringResourceIds.error_code_user_not_found));
			}
		} else if (callback != null)
			callback.onComplete(users.get(0));
	}

	@Override
	public void onResult(int id, List<WFUser> result) {
		// Unused
	}
};
