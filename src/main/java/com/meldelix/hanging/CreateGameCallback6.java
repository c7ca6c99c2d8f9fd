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
		fragment.dismissDialog(TextKey.CreateGamesFragment_CreateGame.ordinal());
		Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Has the host open the game only when a host listener exists, then dismisses the dialog and
	 * closes the screen.
	 */
	public void handleCreated(GameSummary result) {
		if (fragment.getCreateGamesListener() != null) {
			fragment.getCreateGamesListener().onCreateGamesRefresh(fragment);
		}
		fragment.dismissDialog(TextKey.CreateGamesFragment_CreateGame.ordinal());
		fragment.closeScreen();
	}
}
