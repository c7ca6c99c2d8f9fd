/*
 * Turns a user lookup result into a create-game request. The first user found becomes the
 * opponent, and the creation type is sent to the tracker. The game is then requested through the
 * hangman API with the separate listener, whose reply is delivered on the UI thread. onResult does
 * nothing.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFGame.WFGameCreationType;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class CreateGameFromUserCallback extends ServiceCallback<List<WFUser>, WFGame> {
    final DefaultGameCenter gameCenter;
    final boolean suggestedFriend;
    final Callback4 listener;

    CreateGameFromUserCallback(DefaultGameCenter defaultGameCenter, Context context, ResultCallback4 resultCallback, boolean suggestedFriend, Callback4 listener) {
        super(context, resultCallback);
        this.gameCenter = defaultGameCenter;
        this.suggestedFriend = suggestedFriend;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int i, List<WFUser> list) {
        // An empty lookup reports UserNotFound when a callback is set, and no game is created.
        if (list.size() == 0) {
            if (this.callback != null) {
                this.callback.onError(ErrorCode.UserNotFound, this.gameCenter.getContext().getString(StringResourceIds.error_code_user_not_found));
            }
            return;
        }
        // Only the first user is used when the lookup returns several.
        WFUser user = list.get(0);
        // The creation type is SuggestedFriend when the flag is set, otherwise Facebook, and the
        // same value is both tracked and sent with the request.
        WFGame.WFGameCreationType creationType = this.suggestedFriend ? WFGame.WFGameCreationType.SuggestedFriend : WFGame.WFGameCreationType.Facebook;
        ServiceLocator.getTrackerListener().onEventData(this.gameCenter.getContext(), GameTypes.typeD, GameTypes.createGameTypeKey, creationType.toString());
        ServiceLocator2.getHangmanApi().createGame(this.gameCenter.getContext(), user.getUserId(), this.gameCenter.getPlayerLabel(user.getUserId()), creationType, this.listener, ThreadMode2.BackgroundThreadCallbackToUI);
    }

    @Override
    public void onResult(int i, List<WFUser> list) {
    }
}
