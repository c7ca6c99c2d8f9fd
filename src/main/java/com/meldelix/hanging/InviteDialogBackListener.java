/*
 * Sends a click on the invite dialog's back control to the dialog's own back handling, so both
 * paths act alike.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSInviteDialog;

public class InviteDialogBackListener implements View.OnClickListener {
	final MFSInviteDialog dialog;
	
	public InviteDialogBackListener(MFSInviteDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		this.dialog.onBackPressed();
	}
}
