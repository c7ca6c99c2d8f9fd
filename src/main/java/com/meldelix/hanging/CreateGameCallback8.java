/*
 * Handles the result of a game-create request made from GameListFragment. On success it loads the
 * new game's summary through the fragment's gameLoadCallback and then drops the saved
 * "create_game" entry from the state store. On error it clears the fragment's pending create data,
 * closes the CreatingGame dialog, resets creatingServerGame, logs some error codes to analytics
 * and shows an error dialog.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;

/**
 * The type Create game callback.
 */
class CreateGameCallback8 implements ResultCallback4<WFGame> {

    final GameListFragment fragment;

    /**
     * Instantiates a new Create game callback.
     *
     * @param fragment the fragment
     */
    CreateGameCallback8(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(WFGame game) {
        onGameCreated(game);
    }

    /**
     * On game created.
     *
     * @param game the game
     */
    public void onGameCreated(WFGame game) {
        // A null game skips the summary load but still falls through to drop the saved create_game
        // entry.
        if (game != null) {
            ServiceLocator2.getGameManager().loadSummary(game.getGameId(), fragment.gameLoadCallback);
        }
        // The key is removed only when present, so a success with no saved entry changes nothing
        // in the store.
        if (ServiceLocator.getStateStore().contains("create_game")) {
            ServiceLocator.getStateStore().remove("create_game");
        }
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        fragment.clearCreateGameData();
        fragment.dismissDialog(TextKey.GameListFragment_CreatingGame.ordinal());
        fragment.creatingServerGame = false;

        // Only these three codes are logged; any other code reaches the error dialog with no
        // analytics event.
        if (errorCode == ErrorCode.UserNotFound) {
            ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: cant_find_user");
        } else if (errorCode == ErrorCode.TooManyGames) {
            ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_client_error");
        } else if (errorCode == ErrorCode.TooManyGamesInvite) {
            ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: full_server_deny");
        }

        fragment.showErrorDialog(fragment.getString(StringResourceIds.txt_oops), errorMessage);
    }

}
