/*
 * Handles the reply to saving the player's avatar choices. onResult writes the avatar, balloon and
 * background ids captured at construction into the current user's local custom data. onSuccess
 * passes the empty result on to the caller's callback.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.HashMap;
import java.util.Map;

class SaveAvatarCallback extends ServiceCallback<Void, Void> {

    final HangingGameManager controller;
    final String avatarId;
    final String balloonId;
    final String backgroundId;

    SaveAvatarCallback(HangingGameManager controller, Context ctx, ResultCallback4 cb,
            String avatarId, String balloonId, String backgroundId) {
        super(ctx, cb);
        this.controller = controller;
        this.avatarId = avatarId;
        this.balloonId = balloonId;
        this.backgroundId = backgroundId;
    }

    @Override
    public void onSuccess(int requestId, Void arg2) {
        // There is no null check here, so a callback must have been supplied.
        callback.onComplete(arg2);
    }

    @Override
    public void onResult(int requestId, Void arg2) {

        // Update local user data
        WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
        // A missing map is replaced by a new one. In an existing map, keys other than these three
        // are kept.
        Map<String, String> customData = user.getCustomData();
        if (customData == null) {
            customData = new HashMap<String, String>();
        }
        customData.put("AvatarId", avatarId);
        customData.put("BalloonId", balloonId);
        customData.put("BackgroundId", backgroundId);

        // Written under the id of the session's current user, not a user id passed in.
        ServiceLocator2.getDataStore().updateUserCustomData(user.getUserId(), customData);

    }
}
