/*
 * Handles the outcome of a login request made from the login fragment. On success it clears the
 * pending email_login marker, logs analytics by login kind and account type, clears the fragment's
 * submitting state and reports the games list as loaded. On failure it clears submitting and
 * branches: during an account merge it ends the merge, shows a message and returns the view to the
 * login options; otherwise it picks a dialog or a toast for each error code. A null user goes
 * through onError, and each error path ends by dismissing the progress dialog.
 */
package com.meldelix.hanging;

import android.os.Build;
import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;

/**
 * Typed with WFUser, unlike the raw callbacks here, so onComplete receives the user without a
 * cast.
 */
public class LoginResultCallback implements ResultCallback4<WFUser> {
	
	/**
	 * Package-visible so ShowOptionsCallback can reach the fragment once the user save completes.
	 */
	final UserLoginFragment fragment;
	
	public LoginResultCallback(UserLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onComplete(WFUser result) {
		handleUser(result);
	}
	
	public void handleUser(WFUser user) {
		
		// The email_login marker is removed as soon as any result arrives, including a null user.
		if(ServiceLocator.getStateStore().contains("email_login")) {
			ServiceLocator.getStateStore().remove("email_login");
		}
		
		// A null user goes through onError. That clears the submitting flag and dismisses the
		// progress dialog.
		if(user == null) {
			this.onError(ErrorCode.UnexpectedFailure, this.fragment.getString(StringResourceIds.error_code_unexpected_failure));
		}
		else {
			Analytics analytics;
			
			// A Facebook-linked user with network access is logged by Facebook id with second
			// argument 1; everyone else is logged by numeric user id with 22.
			if(FacebookUser.isNonZeroId(user.getFacebookId()) && DeviceInfo.isNetworkAvailable(this.fragment.getContext())) {
				analytics = ServiceLocator.getAnalytics();
				analytics.logShortEvent(user.getFacebookId(), Integer.toString(1), "0", "0", true);
			}
			else
			{
				analytics = ServiceLocator.getAnalytics();
				analytics.logShortEvent(Long.toString(user.getUserId()), Integer.toString(22), "0", "0", true);
			}			
			
			// Attempt to set up analytics with device data
			analytics = ServiceLocator.getAnalytics();
			// Here the real user id is known and fills the first slot, where the click handlers
			// pass the session count.
			analytics.associateUser(String.valueOf(user.getUserId()), "device_start", GameApplication.getStoreVariantFor(GameApplication.getInstance()).getPlatformName(), Build.VERSION.RELEASE, Build.MODEL, DeviceInfo.getDeviceId(this.fragment.getContext()), false);
			
			// Not submitting anymore
			UserLoginFragment.setSubmitting(this.fragment, false);
			
			// A prior trouble-logging-in state changes only which first_open event is logged.
			if(UserLoginFragment.isTroubleLoggingIn(this.fragment)) {
				analytics = ServiceLocator.getAnalytics();
				analytics.logEvent("first_open: trouble_loggin_in_then_success");
			}
			else
			{
				analytics = ServiceLocator.getAnalytics();
				analytics.logEvent("first_open: login:success");
			}
			
			// When a username is required, success is counted under fb_connect flows with three
			// session events; otherwise it is counted as a gwf login plus a successful email
			// screen return.
			if(UserLoginFragment.isUsernameRequired(this.fragment))
			{
				analytics = ServiceLocator.getAnalytics();
				analytics.logSessionEvent("flows", "login_screen", "fb_connect", "login_finished", null, "1", null);
				
				analytics = ServiceLocator.getAnalytics();
				analytics.logSessionEvent("flows", "fb_connect", "login_screen", "login_finished", UserLoginFragment.getAccountTypeName(this.fragment), "1", null);
				
				analytics = ServiceLocator.getAnalytics();
				analytics.logSessionEvent("flows", "fb_connect", "login_screen", "login_finished", null, "1", null);
			}
			else
			{
				analytics = ServiceLocator.getAnalytics();
				analytics.logSessionEventFlagged("flows", "login_screen", "gwf_login", "login_finished", UserLoginFragment.getAccountTypeName(this.fragment), "1", null, true);
				
				// Login success logging
				analytics = ServiceLocator.getAnalytics();
				analytics.logSessionEventFlagged("gwf_email_screen_return", String.valueOf(StatsTracker.getInstance().getEventCount()), "success", "gwf", (String) null, "1", null, true);
				
				// Clearing the flag here means the account-created success event is logged only
				// once for each password login that sets it.
				if(UserLoginFragment.isPasswordLoginInProgress(this.fragment)) {
					UserLoginFragment.setPasswordLoginInProgress(this.fragment, false);
					
					analytics = ServiceLocator.getAnalytics();
					analytics.logSessionEventFlagged("gwf_account_created_return", String.valueOf(StatsTracker.getInstance().getEventCount()), "success", "gwf", (String) null, "1", null, true);
				}
			}
			
			// The tracker event and the games-list report happen only for a non-null user, after
			// all of the logging.
			ServiceLocator.getTrackerListener().onEvent(this.fragment.getContext(), GameTypes.typeE);
			
			UserLoginFragment.reportGamesListLoaded(this.fragment);
		}
	}

	/**
	 * Also reached from handleUser with UnexpectedFailure when the user is null.
	 */
	@Override
	public void onError(ErrorCode error, String message) {
		// Not submitting anymore
		UserLoginFragment.setSubmitting(this.fragment, false);
		
		// The merge flag is cleared on entry, so one merge failure runs this branch once and later
		// errors take the normal path.
		if(UserLoginFragment.isMergingAccount(fragment))
		{
			UserLoginFragment.setMergingAccount(fragment, false);
			
			// Both named merge errors reset the account type to NewAccount before their dialog;
			// any other error just shows the given message in a toast.
			if(error == ErrorCode.UserNotFound) {
				UserLoginFragment.setAccountType(this.fragment, AccountType.NewAccount);
				
				UserLoginFragment.showSyncFailedDialog(fragment);
			}
			else if(error == ErrorCode.FacebookAlreadyAttached) {
				UserLoginFragment.setAccountType(this.fragment, AccountType.NewAccount);
				
				UserLoginFragment.showErrorDialog(fragment, this.fragment.getString(StringResourceIds.txt_gwf_sync_failed_title), message);
			}
			else
			{
				Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_LONG).show();
			}
			
			// With a network, the switch to Options waits for the session manager's save to finish
			// through ShowOptionsCallback; without one, the view switches at once.
			if(DeviceInfo.isNetworkAvailable(this.fragment.getContext()))
			{
				ServiceLocator2.getSessionManager().saveUser(new ShowOptionsCallback(this));
			}
			else 
			{
				UserLoginFragment.setViewState(this.fragment, ViewState.Options);
			}
			
		}
		else
		{
			// Outside a merge, UserNotFound is logged as a success return tagged does_not_exist
			// and moves on to choosing a username for a new account.
			if(error == ErrorCode.UserNotFound) {
				Analytics analytics = ServiceLocator.getAnalytics();
				analytics.logSessionEventFlagged("gwf_email_screen_return", String.valueOf(StatsTracker.getInstance().getEventCount()), "success", "does_not_exist", (String) null, "1", null, true);
				
				UserLoginFragment.setAccountType(this.fragment, AccountType.NewAccount);
				
				UserLoginFragment.showChooseUsernameDialog(this.fragment);
			}
			else if(error == ErrorCode.IncorrectPassword) {
				// Only this branch and the final fallback log first_open: login:failure.
				Analytics analytics = ServiceLocator.getAnalytics();
				analytics.logEvent("first_open: login:failure");
				
				UserLoginFragment.showPasswordDialog(fragment);
				UserLoginFragment.setPasswordRequired(fragment, false);
			}
			else if(error == ErrorCode.UnactivatedAccount) {
				// This branch, PasswordNotSet and the fallback share the same fail logging and the
				// same one-time clearing of the password-login flag; they differ in the extra
				// first_open event and in what they show.
				Analytics analytics = ServiceLocator.getAnalytics();
				analytics.logSessionEventFlagged("gwf_email_screen_return", String.valueOf(StatsTracker.getInstance().getEventCount()), "fail", (String) null, (String) null, "1", null, true);
				
				if(UserLoginFragment.isPasswordLoginInProgress(this.fragment)) {
					UserLoginFragment.setPasswordLoginInProgress(this.fragment, false);
					
					analytics = ServiceLocator.getAnalytics();
					analytics.logSessionEventFlagged("gwf_account_created_return", String.valueOf(StatsTracker.getInstance().getEventCount()), "fail", "gwf", (String) null, "1", null, true);
				}
				
				analytics = ServiceLocator.getAnalytics();
				analytics.logEvent("first_open: unactivated_account");
				
				UserLoginFragment.showUnactivatedAccountDialog(this.fragment);
			}
			else if(error == ErrorCode.PasswordNotSet) {
				Analytics analytics = ServiceLocator.getAnalytics();
				analytics.logSessionEventFlagged("gwf_email_screen_return", String.valueOf(StatsTracker.getInstance().getEventCount()), "fail", (String) null, (String) null, "1", null, true);
				
				if(UserLoginFragment.isPasswordLoginInProgress(this.fragment)) {
					UserLoginFragment.setPasswordLoginInProgress(this.fragment, false);
					
					analytics = ServiceLocator.getAnalytics();
					analytics.logSessionEventFlagged("gwf_account_created_return", String.valueOf(StatsTracker.getInstance().getEventCount()), "fail", "gwf", (String) null, "1", null, true);
				}
				
				// The dialog is keyed by the ordinal of the PasswordNotSet text key, the same way
				// the progress dialog is keyed by its own key's ordinal; it has a title, a message
				// and only an OK button.
				WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.fragment.getContext(), TextKey.UserLoginFragment_PasswordNotSet.ordinal());
				builder.setTitle(this.fragment.getString(StringResourceIds.txt_password_not_set));
				builder.setMessage(this.fragment.getString(StringResourceIds.txt_password_not_set_message));
				builder.setPositiveText(this.fragment.getString(StringResourceIds.btn_ok));
				
				WFNewAlertDialogFragment dialogFragment = builder.build();
				this.fragment.showDialog(dialogFragment);
			}
			else
			{
				Analytics analytics = ServiceLocator.getAnalytics();
				analytics.logSessionEventFlagged("gwf_email_screen_return", String.valueOf(StatsTracker.getInstance().getEventCount()), "fail", (String) null, (String) null, "1", null, true);
				
				if(UserLoginFragment.isPasswordLoginInProgress(this.fragment)) {
					UserLoginFragment.setPasswordLoginInProgress(this.fragment, false);
					
					analytics = ServiceLocator.getAnalytics();
					analytics.logSessionEventFlagged("gwf_account_created_return", String.valueOf(StatsTracker.getInstance().getEventCount()), "fail", "gwf", (String) null, "1", null, true);
				}
				
				analytics = ServiceLocator.getAnalytics();
				analytics.logEvent("first_open: login:failure");
				
				// The caller's message is shown unchanged.
				Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_LONG).show();
			}
		}
		
		// Dismiss the progress dialog
		this.fragment.dismissDialog(TextKey.UserLoginFragment_Progress.ordinal());
	}
	
}
