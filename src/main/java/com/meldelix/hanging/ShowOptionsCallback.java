/*
 * Completion callback for the user save started by LoginResultCallback after a failed merge: on
 * success it switches the fragment to the Options state, and on error it does nothing.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

class ShowOptionsCallback implements ResultCallback4 {
	final LoginResultCallback owner;
	
	ShowOptionsCallback(LoginResultCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onComplete(Object result) {
		handleSignedIn((Void) result);
	}

	@Override
	public void onError(ErrorCode error, String message) {
		
	}
	
	public void handleSignedIn(Void result) {
		UserLoginFragment.setViewState(owner.fragment, ViewState.Options);
	}
}
