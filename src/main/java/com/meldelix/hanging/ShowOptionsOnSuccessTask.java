/*
 * Posted by ProgressHandlerCallback after success; it does the same as the error task, dismissing
 * the progress dialog and then showing the Options state.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

class ShowOptionsOnSuccessTask implements Runnable {
	final ProgressHandlerCallback owner;
	
	ShowOptionsOnSuccessTask(ProgressHandlerCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.fragment.dismissDialog(TextKey.UserLoginFragment_Progress.ordinal());
		UserLoginFragment.setViewState(owner.fragment, ViewState.Options);
	}
}
