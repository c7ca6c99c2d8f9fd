/*
 * On success, loads the created game's summary into the fragment's friends callback without
 * dismissing the create-game dialog. On failure, it logs only the TooManyGames code, dismisses
 * that dialog and shows the message under an oops title.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

public class GameCreatedCallback2 implements ResultCallback4<WFGame> {

	final CreateGamesFragment fragment;

	public GameCreatedCallback2(CreateGamesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(WFGame result) {
		openGameScreen(result);
	}

	public void openGameScreen(WFGame result) {
		ServiceLocator2.getGameManager().loadSummary(result.getGameId(), CreateGamesFragment.getFriendsCallback(fragment));
	}

	@Override
	public void onError(ErrorCode code, String message) {
		if (code == ErrorCode.TooManyGames) {
			ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_client_error");
		}

		fragment.dismissDialog(TextKey.CreateGamesFragment_CreateGame.ordinal());
		CreateGamesFragment.showError(fragment, fragment.getString(StringResourceIds.txt_oops), message);
	}
}
