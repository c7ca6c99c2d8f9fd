/*
 * Runnable that closes the progress dialog, using the id the loading dialog was shown under, and
 * then switches the login fragment to the Options view state.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class ShowOptionsTask implements Runnable {
	
	final UserLoginFragment fragment;
	
	public ShowOptionsTask(UserLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.dismissDialog(TextKey.UserLoginFragment_Progress.ordinal());
		UserLoginFragment.setViewState(fragment, ViewState.Options);
	}

}
