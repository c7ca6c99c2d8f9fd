/*
 * Runnable that shows a progress dialog with the upgrading text under the
 * UserLoginFragment_Upgrading ordinal and then calls promptUpgrade, so the dialog is already up
 * while promptUpgrade runs.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class ShowUpgradingTask implements Runnable {
	
	final UserLoginFragment fragment;
	
	public ShowUpgradingTask(UserLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(fragment.getContext(), TextKey.UserLoginFragment_Upgrading.ordinal(), fragment.getString(StringResourceIds.txt_upgrading)));
	    fragment.promptUpgrade();
	}

}
