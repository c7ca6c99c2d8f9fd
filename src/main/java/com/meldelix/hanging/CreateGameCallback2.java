/*
 * Handles a create-game response. onResult registers the returned game with the game center, and
 * onSuccess hands the same game to the result callback.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;

class CreateGameCallback2 extends ServiceCallback<WFGame, WFGame> {
    final DefaultGameCenter gameCenter;

    CreateGameCallback2(DefaultGameCenter defaultGameCenter, Context context, ResultCallback4 resultCallback) {
        super(context, resultCallback);
        this.gameCenter = defaultGameCenter;
    }

    @Override
    public void onSuccess(int i, WFGame game) {
        this.callback.onComplete(game);
    }

    @Override
    public void onResult(int i, WFGame game) {
        this.gameCenter.registerNewGame(game);
    }

    @Override
    public void onFailure(int i, ErrorCode2 errorCode2, String str) {
        // Each too-many-games code is tried against handleErrorResource with its own error code
        // and message. The base failure handling runs only when both calls return false.
        if (!handleErrorResource(errorCode2, ErrorCode2.TooManyGames, ErrorCode.TooManyGames, StringResourceIds.error_code_too_many_games) && !handleErrorResource(errorCode2, ErrorCode2.ServiceTooManyGames, ErrorCode.TooManyGamesInvite, StringResourceIds.error_code_too_many_games_invite)) {
            super.onFailure(i, errorCode2, str);
        }
    }
}
