/*
 * Handles the result of creating a game. On success it closes the create-game dialog and loads the
 * new game's summary into the fragment's friends callback. On failure it closes the dialog, logs
 * the two too-many-games codes and shows the message under an oops title.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

public class CreateGameErrorCallback implements ResultCallback4<WFGame> {

	final CreateGamesFragment fragment;

	public CreateGameErrorCallback(CreateGamesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(WFGame result) {
		closeProgressAndOpen(result);
	}

	public void closeProgressAndOpen(WFGame result) {
		fragment.dismissDialog(TextKey.CreateGamesFragment_CreateGame.ordinal());
		ServiceLocator2.getGameManager().loadSummary(result.getGameId(), CreateGamesFragment.getFriendsCallback(fragment));
	}

	@Override
	public void onError(ErrorCode code, String message) {
		fragment.dismissDialog(TextKey.CreateGamesFragment_CreateGame.ordinal());

		// Only these two codes are logged; every code still reaches the error dialog below.
		if (code == ErrorCode.TooManyGames) {
			ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_client_error");
		} else if (code == ErrorCode.TooManyGamesInvite) {
			ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_server_deny");
		}
		CreateGamesFragment.showError(fragment, fragment.getString(StringResourceIds.txt_oops), message);
	}
}
