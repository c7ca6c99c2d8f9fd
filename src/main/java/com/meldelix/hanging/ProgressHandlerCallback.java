/*
 * Callback that, on success or error alike, posts a task to the fragment's login view that
 * dismisses the progress dialog and shows the login options; posting makes that UI work run on the
 * view's thread.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class ProgressHandlerCallback implements ResultCallback4 {

	final UserLoginFragment fragment;
	
	public ProgressHandlerCallback(UserLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onComplete(Object result) {
		handleSuccess((Void) result);
	}

	@Override
	public void onError(ErrorCode error, String message) {
		this.fragment.loginView.post(new ShowOptionsOnErrorTask(this));
	}
	
	public void handleSuccess(Void nothing) {
		this.fragment.loginView.post(new ShowOptionsOnSuccessTask(this));
	}
}
