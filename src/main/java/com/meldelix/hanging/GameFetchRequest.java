/*
 * Callback for a game fetch: onResult registers the fetched game with the owning game center,
 * onSuccess hands it to the caller, and onFailure maps the two too-many-games errors to their own
 * codes and strings before deferring to the superclass.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;

class GameFetchRequest extends ServiceCallback<WFGame, WFGame> {
    final DefaultGameCenter owner;

    GameFetchRequest(DefaultGameCenter owner, Context context, ResultCallback4 callback) {
        super(context, callback);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, WFGame content) {
        // The callback is not null-checked here, so callers must supply one.
        callback.onComplete(content);
    }

    @Override
    public void onResult(int statusCode, WFGame content) {
        // The owner registers the fetched game during onResult.
        owner.registerNewGame(content);
    }

    @Override
    public void onFailure(int statusCode, ErrorCode2 errorCode, String errorDescription) {
        if (!handleErrorResource(errorCode, ErrorCode2.TooManyGames, ErrorCode.TooManyGames,
                StringResourceIds.error_code_too_many_games)
                && !handleErrorResource(errorCode, ErrorCode2.ServiceTooManyGames,
                ErrorCode.TooManyGamesInvite, StringResourceIds.error_code_too_many_games_invite)) {
            super.onFailure(statusCode, errorCode, errorDescription);
        }
    }
}
