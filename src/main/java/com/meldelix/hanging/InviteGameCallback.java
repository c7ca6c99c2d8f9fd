/*
 * Handles an invite-game response. onResult registers the returned game with the game center, and
 * onSuccess passes that same game to the result callback.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;

class InviteGameCallback extends ServiceCallback<WFGame, WFGame> {
    final DefaultGameCenter gameCenter;

    InviteGameCallback(DefaultGameCenter defaultGameCenter, Context context, ResultCallback4 resultCallback) {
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
        // The two too-many-games codes are tried in turn, each with its own error code and
        // message. Only when both handleErrorResource calls return false does the base class
        // handle the failure.
        if (!handleErrorResource(errorCode2, ErrorCode2.TooManyGames, ErrorCode.TooManyGames, StringResourceIds.error_code_too_many_games) && !handleErrorResource(errorCode2, ErrorCode2.ServiceTooManyGames, ErrorCode.TooManyGamesInvite, StringResourceIds.error_code_too_many_games_invite)) {
            super.onFailure(i, errorCode2, str);
        }
    }
}
