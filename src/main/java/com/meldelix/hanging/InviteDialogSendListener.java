/*
 * Handles the send button on the invite dialog: it finishes the dialog, then passes the dialog,
 * its track screen and its abandonment track screen to the invite manager.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSInviteDialog;

public class InviteDialogSendListener implements View.OnClickListener {
	final MFSInviteDialog dialog;
	
	public InviteDialogSendListener(MFSInviteDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.finish();
		FacebookInviteManager.getInstance().onInviteScreenClicked(dialog, MFSInviteDialog.getTrackScreen(dialog), MFSInviteDialog.getAbandonmentTrackScreen(dialog));
	}
}
