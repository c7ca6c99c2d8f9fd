/*
 * Shows a loading progress dialog keyed by the progress TextKey ordinal, the same key that
 * HideProgressRunnable and LoginResultRunnable later dismiss.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class ShowLoadingRunnable implements Runnable {
	final FacebookLoginListener owner;

	ShowLoadingRunnable(FacebookLoginListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.showDialog(WFNewAlertDialogFragment.newProgressDialog(owner.fragment.getContext(), TextKey.CreateGamesFragment_Progress.ordinal(), owner.fragment.getString(StringResourceIds.txt_loading)));
	}
}
