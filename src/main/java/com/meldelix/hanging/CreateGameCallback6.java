package com.meldelix.hanging;

import android.widget.Toast;

import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

public class CreateGameCallback6 implements ResultCallback4<GameSummary> {
	final CreateGamesFragment fragment;

	public CreateGameCallback6(CreateGamesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(GameSummary result) {
		handleCreated(result);
	}

	@Override
	public void onError(ErrorCode code, String message) {
		// The server message is shown as a short toast.
		fragment.dismissDialog(DialogId.CreateGamesFragment_CreateGame.ordinal());
		Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Removes the fragment from its host only when host callbacks exist, then dismisses the dialog
	 * and closes the screen.
	 */
	public void handleCreated(GameSummary result) {
		if (fragment.getHostCallbacks() != null) {
			fragment.getHostCallbacks().removeFragment(fragment);
		}
		fragment.dismissDialog(DialogId.CreateGamesFragment_CreateGame.ordinal());
		fragment.closeScreen();
	}
}
