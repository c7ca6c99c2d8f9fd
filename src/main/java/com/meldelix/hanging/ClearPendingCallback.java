/*
 * Finishes a pending create-games step the same way on success and on failure. It dismisses
 * whatever dialog the fragment recorded, then shows a queued merge error if one is waiting.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

public class ClearPendingCallback implements ResultCallback4<Void> {

	final CreateGamesFragment fragment;

	public ClearPendingCallback(CreateGamesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(Void result) {
		handleComplete(result);
	}

	@Override
	public void onError(ErrorCode code, String message) {
		applyPendingResult();
	}

	public void handleComplete(Void result) {
		applyPendingResult();
	}

	// Success and failure both dismiss the pending dialog and show any queued error.
	private void applyPendingResult() {
		// The dialog type is cleared after dismissing, so a later call does not dismiss the same
		// dialog again.
		if (CreateGamesFragment.getDialogType(fragment) != null) {
			fragment.dismissDialog(CreateGamesFragment.getDialogType(fragment).ordinal());
			CreateGamesFragment.setDialogType(fragment, (TextKey) null);
		}

		// The queued error is shown only when both values are set, and both are then cleared so it
		// shows once.
		if (CreateGamesFragment.getMergeToken(fragment) != null && CreateGamesFragment.getMergeSecret(fragment) != null) {
			CreateGamesFragment.showError(fragment, CreateGamesFragment.getMergeSecret(fragment), CreateGamesFragment.getMergeToken(fragment));
			CreateGamesFragment.setMergeToken(fragment, null);
			CreateGamesFragment.setMergeSecret(fragment, null);
		}
	}
}
