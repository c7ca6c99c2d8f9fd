/*
 * Runnable that, when run, removes the application_loaded entry from the ServiceLocator state
 * store.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class ReportAppLoadedTask implements Runnable {
	
	final UserLoginFragment fragment;
	
	public ReportAppLoadedTask(UserLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		ServiceLocator.getStateStore().remove("application_loaded");
	}

}
