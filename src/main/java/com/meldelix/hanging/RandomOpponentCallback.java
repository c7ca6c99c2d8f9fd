/*
 * Handles a random-opponent game request. On success it either closes the screen or opens the
 * game's summary, depending on the opponent id. On failure it dismisses the dialog and shows the
 * message.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

public class RandomOpponentCallback implements ResultCallback4<WFGame> {

	final CreateGamesFragment fragment;

	public RandomOpponentCallback(CreateGamesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(WFGame result) {
		handleGameCreated(result);
	}

	public void handleGameCreated(WFGame game) {
		// An opponent id of -1 closes the screen without loading a summary or logging success.
		if (game.getOpponentId() == -1l) {
			fragment.dismissDialog(TextKey.CreateGamesFragment_CreateGame.ordinal());
			fragment.closeScreen();
		} else {
			ServiceLocator.getAnalytics().logSessionEvent("game_creation", "random", "succeeded", null, null, "1", null);
			ServiceLocator2.getGameManager().loadSummary(game.getGameId(), CreateGamesFragment.getFriendsCallback(fragment));
		}
	}

	@Override
	public void onError(ErrorCode code, String message) {
		// Only TooManyGames is logged in this callback.
		if (code == ErrorCode.TooManyGames) {
			ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_client_error");
		}

		fragment.dismissDialog(TextKey.CreateGamesFragment_CreateGame.ordinal());
		CreateGamesFragment.showError(fragment, fragment.getString(StringResourceIds.txt_oops), message);
	}
}
