/*
 * Handles the outcome of a rematch request. On success it loads the summary for the returned
 * game's id with the controller's rematchSyncCallback; on failure it shows the error and clears
 * the active game.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;

class RematchCreateCallback implements ResultCallback4<WFGame> {
	
	final RematchController owner;
	
	RematchCreateCallback(RematchController owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(WFGame g) {
		subscribeToGame(g);
	}
	
	public void subscribeToGame(WFGame g) {
		ServiceLocator2.getGameManager().loadSummary(
				g.getGameId(), owner.rematchSyncCallback);
	}

	@Override
	public void onError(ErrorCode e, String s) {
		// Only TooManyGames adds an analytics event; every error still shows its message and
		// resets the fields.
		if (e == ErrorCode.TooManyGames) {
			ServiceLocator.getAnalytics()
					.logEvent(
							"game_action: create_game: failure: full_client_error");
		}

		owner.view.showError(s);
		owner.activeGameId = -1;
		owner.activeGame = null;
	}

}
