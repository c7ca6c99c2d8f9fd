/*
 * Shows the outcome of a failed user fetch after Facebook login, reaching the fragment through the
 * chain FetchUserCallback, then FetchUserRunnable, then FacebookLoginListener.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

class ShowLoginErrorRunnable implements Runnable {
	final ErrorCode error;
	final FetchUserCallback owner;
	final String message;

	ShowLoginErrorRunnable(FetchUserCallback owner, ErrorCode code, String message) {
		this.owner = owner;
		this.error = code;
		this.message = message;
	}

	@Override
	public void run() {
		// When the account is already attached to Facebook and the account-merge feature is on, a
		// merge offer replaces the error. The progress dialog is dismissed first so it is not left
		// open behind the merge dialog.
		if (error == ErrorCode.FacebookAlreadyAttached && ServiceLocator.getFeatureStore().isFeatureEnabled("account-merge")) {
			owner.owner.owner.fragment.dismissDialog(TextKey.CreateGamesFragment_Progress.ordinal());

			WFNewAlertDialogFragment.Builder dialog = new WFNewAlertDialogFragment.Builder(owner.owner.owner.fragment.getContext(), TextKey.CreateGamesFragment_MergeRequest.ordinal());
			dialog.setTitle(owner.owner.owner.fragment.getString(StringResourceIds.txt_multiple_accounts_detected));
			dialog.setMessage(owner.owner.owner.fragment.getString(StringResourceIds.txt_would_you_like_to_merge_your_accounts));
			dialog.setNegativeText(owner.owner.owner.fragment.getString(StringResourceIds.txt_no));
			dialog.setPositiveText(owner.owner.owner.fragment.getString(StringResourceIds.txt_yes));
			WFNewAlertDialogFragment fragment = dialog.build();
			owner.owner.owner.fragment.showDialog(fragment);
		} else {
			CreateGamesFragment.showError(owner.owner.owner.fragment, owner.owner.owner.fragment.getString(StringResourceIds.txt_oops), message);
			// Passing true ends the login attempt without a refresh, and LoginResultRunnable then
			// dismisses the progress dialog.
			owner.owner.owner.notifyLoginResult(true);
		}
	}
}
