/*
 * Handles the "yes" answer on the abandonment dialog: it logs a bulk-invite "yes" event with the
 * track screen and invite count, asks the invite manager to start its blank activity, then
 * finishes the dialog.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSAbandonmentDialog;

public class AbandonDialogYesClickListener implements View.OnClickListener {
	final MFSAbandonmentDialog dialog;
	
	public AbandonDialogYesClickListener(MFSAbandonmentDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		Analytics analytics = ServiceLocator.getAnalytics();
		analytics.logSessionEventWithTag("flows", "fb_requests", "bulk_invites", "are_you_sure_screen",  "yes", MFSAbandonmentDialog.getTrackScreen(this.dialog), String.valueOf(FacebookInviteManager.getNumInvites(this.dialog.getApplicationContext(), MFSAbandonmentDialog.getTrackScreen(this.dialog))), "", false);
		
		// The dialog is passed as the starting context while it is still open, so finish() must
		// stay after this call.
		FacebookInviteManager.getInstance().startBlankActivity(this.dialog, MFSAbandonmentDialog.getTrackScreen(this.dialog));
		this.dialog.finish();
	}
}
