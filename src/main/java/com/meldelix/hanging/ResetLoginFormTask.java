/*
 * Runnable that, when run, opens the fragment's password dialog through
 * UserLoginFragment.showPasswordDialog.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class ResetLoginFormTask implements Runnable {
	
	final UserLoginFragment fragment;
	
	public ResetLoginFormTask(UserLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		UserLoginFragment.showPasswordDialog(fragment);
	}

}
