package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;

/**
 * Result of creating a game with a suggested friend: the new game is opened; an error closes the
 * creating dialog and is shown.
 */
class SuggestedFriendGameCallback implements ResultCallback4<WFGame> {
    final GameListFragment fragment;

    SuggestedFriendGameCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(WFGame game) {
        // The creating dialog stays up until the game is loaded.
        ServiceLocator2.getGameManager().loadSummary(game.getGameId(), fragment.gameLoadCallback);
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        fragment.dismissDialog(TextKey.GameListFragment_CreatingGame.ordinal());
        if (fragment.isAdded()) {
            fragment.showErrorDialog(fragment.getString(StringResourceIds.txt_oops), message);
        }
    }
}
