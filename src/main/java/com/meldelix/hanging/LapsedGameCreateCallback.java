package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;

/**
 * One game of the batch the lapsed-user screen asked for was created or failed. Either way the
 * batch goes on with the next id; when it has ended, the list is reloaded with the new games.
 */
class LapsedGameCreateCallback implements ResultCallback4<WFGame> {
    final GameListFragment fragment;

    LapsedGameCreateCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(WFGame game) {
        next();
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        if (errorCode == ErrorCode.TooManyGames || errorCode == ErrorCode.TooManyGamesInvite) {
            ServiceLocator.getAnalytics().logSessionEvent("game_creation", "lapsed_user", "failed", "too_many_games", null, null, null);
        }
        next();
    }

    private void next() {
        fragment.createGameIndex++;
        fragment.createNextGame();
        // createNextGame resets the index to 0 once the batch has ended.
        if (fragment.createGameIndex == 0) {
            fragment.reloadGames(true);
        }
    }
}
