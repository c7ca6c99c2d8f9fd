/*
 * Handles creating a game with a named user. Success loads the game's summary into the fragment's
 * friends callback. Any failure first dismisses the create-game dialog, then logs the code and
 * shows an error.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gameslist.CreateGamesFragment;

public class InviteGameCallback2 implements ResultCallback4<WFGame> {

	final CreateGamesFragment fragment;

	public InviteGameCallback2(CreateGamesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(WFGame result) {
		openGameFromInvite(result);
	}

	public void openGameFromInvite(WFGame result) {
		ServiceLocator2.getGameManager().loadSummary(result.getGameId(), CreateGamesFragment.getFriendsCallback(fragment));
	}

	@Override
	public void onError(ErrorCode code, String message) {
		fragment.dismissDialog(TextKey.CreateGamesFragment_CreateGame.ordinal());
		// A missing user gets its own title and description instead of the server's message.
		if (code == ErrorCode.UserNotFound) {
			ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: cant_find_user");

			CreateGamesFragment.showError(fragment,
			                              fragment.getString(StringResourceIds.txt_create_games_user_not_found),
			                              fragment.getString(StringResourceIds.txt_create_games_user_not_found_desc));
			// Returning here keeps the generic oops dialog below from being shown as well.
			return;
		} else if (code == ErrorCode.TooManyGames) {
			ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_client_error");
		} else if (code == ErrorCode.TooManyGamesInvite) {
			ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_server_deny");
		}

		// The too-many-games codes are only logged before they reach this generic dialog.
		CreateGamesFragment.showError(fragment, fragment.getString(StringResourceIds.txt_oops), message);
	}
}
