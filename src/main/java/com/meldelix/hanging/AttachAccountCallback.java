/*
 * Handles the server reply when a Facebook identity is attached to, or used to log in to, an
 * account. onSuccess loads the Facebook user's page names through the owning UserSessionManager,
 * or reports FacebookUserNotFound on callback2 when Facebook is not logged in. onResult stores the
 * returned user locally, applies its server properties, records the Facebook name and hands the
 * current user to the API. onFailure routes a FacebookAttachFailed error through
 * owner.notifyResult.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

class AttachAccountCallback extends ServiceCallback<WFUser, WFUser> {
	final UserSessionManager owner;
	final SyncMode loginType;
	final ResultCallback4 callback2;
	final boolean mergeRequested;

	AttachAccountCallback(UserSessionManager owner, Context context, ResultCallback4<WFUser> callback, SyncMode loginType, ResultCallback4<WFUser> callback2, boolean mergeRequested) {
		super(context, callback);
		this.owner = owner;
		this.loginType = loginType;
		this.callback2 = callback2;
		this.mergeRequested = mergeRequested;
	}

	@Override
	public void onSuccess(int id, final WFUser result) {
		if (ServiceLocator.getFacebookFacade().isLoggedIn()) {
			FacebookUser user = ServiceLocator.getFacebookFacade().getUser();

			owner.loadUsers(user.getPageNames(), new FbFriendsCallback(this));
		} else {
			callback2.onError(ErrorCode.FacebookUserNotFound, owner.getContext().getString(StringResourceIds.error_code_facebook_attach_failed));
		}
	}

	@Override
	public void onResult(int id, final WFUser result) {
		final FacebookUser fbUser = ServiceLocator.getFacebookFacade().getUser();
		// A user not yet in the local store is saved with authentication encoded from its email
		// and the app name, then linked to the Facebook id; a user already stored only replaces
		// the current user record.
		if (ServiceLocator2.getDataStore().getUser(result.getUserId()) == null) {
			result.setEncodedAuthentication(result.getEmailAddress(), UserSessionManager.getAppName(owner.getContext()));
			ServiceLocator2.getDataStore().saveUser(result, true);

			ServiceLocator2.getDataStore().updateFacebookUser(result.getUserId(), fbUser.getUserId(), result.getFacebookInviteFeed(), result.getFacebookShareFeed());
		} else {
			ServiceLocator2.getDataStore().saveCurrentUser(result);
		}

		owner.applyServerProperties(result);

		if (fbUser != null) {
			ServiceLocator2.getDataStore().updateUserFacebookName(result.getUserId(), fbUser.getFullName());
		}

		if (owner.hasCurrentUser()) {
			if (ServiceLocator2.getSessionManager().hasCurrentUser())
				owner.loadUser(null, ThreadMode2.CurrentThread);
			
			ServiceLocator2.getHangmanApi().setUser(owner.getCurrentUser());
		}
	}
	
	@Override
	public void onFailure(int id, ErrorCode2 errorCode, String message) {
		// mergeRequested becomes notifyResult's preferMainThread flag, so when it is true the user
		// is signed out through saveUser before the error reaches callback2.
		owner.notifyResult(callback2, ErrorCode.FacebookAttachFailed, owner.getContext().getString(StringResourceIds.error_code_facebook_attach_failed), mergeRequested);
	}
};
