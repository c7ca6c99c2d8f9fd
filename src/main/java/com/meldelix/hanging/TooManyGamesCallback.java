/*
 * Receives the result of a game-creation request: the game is passed to the caller and registered
 * with the game center, and both server limits on game count are turned into specific user-facing
 * errors.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;

/**
 * Game-creation callback. Success hands the game to the caller, and onResult registers it with the
 * game center.
 */
class TooManyGamesCallback extends ServiceCallback<WFGame, WFGame>
{
    final DefaultGameCenter gameCenter;

    TooManyGamesCallback(DefaultGameCenter gameCenter, Context context, ResultCallback4<WFGame> callback) {
        super(context, callback);
        this.gameCenter = gameCenter;
    }

    @Override
    public void onSuccess(int threadId, WFGame game) {
        // callback is used without a null check, so it must be set.
        callback.onComplete(game);
    }

    @Override
    public void onResult(int threadId, WFGame game) {
        gameCenter.registerNewGame(game);
    }

    @Override
    public void onFailure(int threadId, ErrorCode2 errorCode, String errorMessage) {
        // Checks TooManyGames first, then ServiceTooManyGames, which maps to TooManyGamesInvite;
        // any other error goes to the base handling.
        if(!this.handleErrorResource(errorCode, ErrorCode2.TooManyGames,
                ErrorCode.TooManyGames, StringResourceIds.error_code_too_many_games)
                && !this.handleErrorResource(errorCode, ErrorCode2.ServiceTooManyGames,
                ErrorCode.TooManyGamesInvite, StringResourceIds.error_code_too_many_games_invite)) {
            super.onFailure(threadId, errorCode, errorMessage);
        }
    }
}
