/*
 * Runnable, posted when login completes, that shows a progress dialog with the loading text. Its
 * id is the ordinal of TextKey.UserLoginFragment_Progress, the one HideProgressTask2 and
 * ShowOptionsTask dismiss.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class ShowLoadingDialogTask2 implements Runnable {
	
	final FacebookAuthCallback owner;
	
	ShowLoadingDialogTask2(FacebookAuthCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.fragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(owner.fragment.getContext(), TextKey.UserLoginFragment_Progress.ordinal(), owner.fragment.getString(StringResourceIds.txt_loading)));
	}

}
