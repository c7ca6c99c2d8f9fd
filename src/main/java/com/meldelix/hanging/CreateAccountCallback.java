/*
 * Receives the result of an account-creation request made from the login fragment. On success it
 * logs the return event, dismisses the progress dialog and reports the games list as loaded. On
 * failure it dismisses the progress dialog first and then picks the response by error code: a
 * username-taken dialog, a username-too-long dialog, or a network-error toast for anything else.
 */
package com.meldelix.hanging;

import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class CreateAccountCallback implements ResultCallback4 {

	final UserLoginFragment fragment;
	
	public CreateAccountCallback(UserLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onComplete(Object result) {
		// The callback interface is raw, so the result arrives as Object and is cast; a result
		// that is not a WFUser throws ClassCastException here.
		handleAccountCreated((WFUser) result);
	}
	
	public void handleAccountCreated(WFUser user)
	{
		Analytics analytics = ServiceLocator.getAnalytics();
		analytics.logSessionEventFlagged("gwf_account_created_return", String.valueOf(StatsTracker.getInstance().getEventCount()), "success", "does_not_exist", (String) null, "1", null, true);
		
		this.fragment.dismissDialog(TextKey.UserLoginFragment_Progress.ordinal());

		UserLoginFragment.reportGamesListLoaded(this.fragment);
	}

	@Override
	public void onError(ErrorCode error, String message) {
		// Dismissed before the branching, so every error path leaves the progress dialog closed.
		this.fragment.dismissDialog(TextKey.UserLoginFragment_Progress.ordinal());
		
		if(error == ErrorCode.UsernameAlreadyExists) {
			Analytics analytics = ServiceLocator.getAnalytics();
			analytics.logEvent("first_open: username_in_use");
			
			analytics = ServiceLocator.getAnalytics();
			analytics.logSessionEventFlagged("gwf_account_created_return", String.valueOf(StatsTracker.getInstance().getEventCount()), "fail", "does_not_exist", (String) null, "1", null, true);
			
			UserLoginFragment.showUsernameTakenDialog(fragment);
		}
		else if(error == ErrorCode.UsernameTooLong) {
			Analytics analytics = ServiceLocator.getAnalytics();
			analytics.logEvent("first_open: username_is_too_long");
			
			UserLoginFragment.showUsernameTooLongDialog(fragment);
		}
		else {
			Analytics analytics = ServiceLocator.getAnalytics();
			analytics.logSessionEventFlagged("gwf_account_created_return", String.valueOf(StatsTracker.getInstance().getEventCount()), "fail", "does_not_exist", (String) null, "1", null, true);
			
			Toast.makeText(this.fragment.getContext(), StringResourceIds.txt_network_error_message, Toast.LENGTH_LONG).show();
		}
	}

}
