/*
 * Handles the outcome of one game-creation request for GameListFragment. A created game triggers a
 * summary load, and a failure logs an analytics reason chosen from the error code. Either way the
 * request is counted and startCreateGame is called again.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;

class CreateGameCallback7 implements ResultCallback4 {
    final GameListFragment fragment;

    CreateGameCallback7(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result) {
        onGameCreated((WFGame) result);
    }

    @Override
    public void onError(ErrorCode errorCode,String message) {
        // Only the two too-many-games codes get their own reason; every other error code is logged
        // as rejected.
        if (errorCode == ErrorCode.TooManyGames) {
            ServiceLocator.getAnalytics().logSessionEvent("game_creation", "react_modal_2", "failed", "too_many_games_current_user", null, null, null);
        } else if (errorCode == ErrorCode.TooManyGamesInvite) {
            ServiceLocator.getAnalytics().logSessionEvent("game_creation", "react_modal_2", "failed", "too_many_games_opponent", null, null, null);
        } else {
            ServiceLocator.getAnalytics().logSessionEvent("game_creation", "react_modal_2", "failed", "rejected", null, null, null);
        }

        this.onRequestDone();
    }

    public void onGameCreated(WFGame game) {
        // creationFinished makes the summary load happen once: after the first non-null game,
        // later games only bump requestCount and restart creation.
        if (!this.fragment.creationFinished && game != null) {
            this.fragment.creationFinished = true;
            ServiceLocator2.getGameManager().loadSummary(game.getGameId(), this.fragment.gameLoadCallback);
        }

        this.onRequestDone();
    }

    private void onRequestDone() {
        ++this.fragment.requestCount;
        this.fragment.startCreateGame();
    }
}
