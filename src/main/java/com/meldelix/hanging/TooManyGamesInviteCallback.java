/*
 * Receives the result of an invite's game-creation request, returning the game to the caller,
 * registering it with the game center, and converting the two game-count limit errors into their
 * own messages.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;

/**
 * Game-creation callback for invites. Success hands the game to the caller, and onResult registers
 * it with the game center.
 */
class TooManyGamesInviteCallback extends ServiceCallback<WFGame, WFGame> {

    final DefaultGameCenter gameCenter;

    TooManyGamesInviteCallback(DefaultGameCenter gameCenter, Context context, ResultCallback4 callback) {
        super(context, callback);
        this.gameCenter = gameCenter;
    }

    @Override
    public void onSuccess(int threadId, WFGame game) {
        // Calls callback directly, so a callback must have been supplied.
        this.callback.onComplete(game);
    }

    @Override
    public void onResult(int threadId, WFGame game) {
        this.gameCenter.registerNewGame(game);
    }

    @Override
    public void onFailure(int threadId, ErrorCode2 errorCode, String errorMessage) {
        // TooManyGames keeps its own code, ServiceTooManyGames becomes TooManyGamesInvite, and
        // anything else falls through to the base failure handling.
        if(!this.handleErrorResource(errorCode, ErrorCode2.TooManyGames,
                ErrorCode.TooManyGames, StringResourceIds.error_code_too_many_games)
                && !this.handleErrorResource(errorCode, ErrorCode2.ServiceTooManyGames,
                ErrorCode.TooManyGamesInvite, StringResourceIds.error_code_too_many_games_invite)) {
            super.onFailure(threadId, errorCode, errorMessage);
        }

    }
}
