/*
 * Runnable that shows an alert whose title and message come from the deauthorized string
 * resources. Its dialog id is the ordinal of TextKey.UserLoginFragment_Deauthorized, which differs
 * from the progress dialog's id because ordinals of different constants differ.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class ShowDeauthorizedDialogTask implements Runnable {
	
	final UserLoginFragment fragment;
	
	public ShowDeauthorizedDialogTask(UserLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.showDialog(WFNewAlertDialogFragment.newInstance(fragment.getContext(), TextKey.UserLoginFragment_Deauthorized.ordinal(), fragment.getString(StringResourceIds.txt_user_deauthorized_title), fragment.getString(StringResourceIds.txt_user_deauthorized_message)));
	}

}
