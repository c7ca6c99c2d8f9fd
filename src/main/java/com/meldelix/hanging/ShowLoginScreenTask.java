/*
 * Runnable that, when run, shows the fragment's no-network dialog through
 * UserLoginFragment.showNoNetworkDialog.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class ShowLoginScreenTask implements Runnable {

	final UserLoginFragment fragment;
	
	public ShowLoginScreenTask(UserLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		UserLoginFragment.showNoNetworkDialog(fragment);
	}

}
