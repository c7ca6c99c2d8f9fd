package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;

/**
 * Result of creating the game that a create-game link asked for: the new game is opened; an
 * error ends the creation and is shown.
 */
class ServerGameCreateCallback implements ResultCallback4<WFGame> {
    final GameListFragment fragment;

    ServerGameCreateCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(WFGame game) {
        ServiceLocator.getStateStore().remove("create_game");
        ServiceLocator2.getGameManager().loadSummary(game.getGameId(), fragment.gameLoadCallback);
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        ServiceLocator.getStateStore().remove("create_game");
        fragment.creatingServerGame = false;
        fragment.dismissDialog(TextKey.GameListFragment_CreatingGame.ordinal());
        if (fragment.isAdded()) {
            fragment.showErrorDialog(fragment.getString(StringResourceIds.txt_oops), message);
        }
    }
}
