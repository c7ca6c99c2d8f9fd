/*
 * Click handler for a button on the abandonment dialog: it logs a bulk-invite "no" answer from the
 * are-you-sure screen, tagged with the dialog's track screen and the number
 * FacebookInviteManager.getNumInvites returns for that screen, then finishes the dialog.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSAbandonmentDialog;

public class AbandonDialogCancelListener implements View.OnClickListener {
	final MFSAbandonmentDialog dialog;
	
	public AbandonDialogCancelListener(MFSAbandonmentDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		Analytics analytics = ServiceLocator.getAnalytics();
		analytics.logSessionEventWithTag("flows", "fb_requests", "bulk_invites", "are_you_sure_screen", "no", MFSAbandonmentDialog.getTrackScreen(this.dialog), String.valueOf(FacebookInviteManager.getNumInvites(this.dialog.getApplicationContext(), MFSAbandonmentDialog.getTrackScreen(this.dialog))), "", false);
		
		this.dialog.finish();
	}
}
