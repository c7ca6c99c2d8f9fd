/*
 * Receives a list of per-user public records from a service request and copies each record's
 * avatar and balloon identifiers into that user's locally stored custom data. onResult performs
 * that local write for every record in the list, while onSuccess only hands the same list on to
 * the supplied callback, and only when a callback was given.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AvatarListCallback extends ServiceCallback<List<HangingPublicData>, List<HangingPublicData>> {

    final HangingGameManager controller;

    AvatarListCallback(HangingGameManager controller, Context ctx, ResultCallback4 cb) {
        super(ctx, cb);
        this.controller = controller;
    }

    @Override
    public void onSuccess(int requestId, List<HangingPublicData> arg2) {
        if (callback != null) {
            callback.onComplete(arg2);
        }
    }

    @Override
    public void onResult(int requestId, List<HangingPublicData> arg2) {
        // A null or empty list skips all local updates.
        if (arg2 != null && arg2.size() > 0) {
            for (HangingPublicData publicData : arg2) {

                WFUser user = ServiceLocator2.getSessionManager().getUserById(publicData.getUserId());
                Map<String, String> customData = user.getCustomData();
                // A user with no custom map gets a fresh one, so the two keys can still be
                // written. In an existing map, other keys are kept and these two are overwritten.
                if (customData == null) {
                    customData = new HashMap<String, String>();
                }
                customData.put("AvatarId", publicData.getAvatarId());
                customData.put("BalloonId", publicData.getBalloonId());

                ServiceLocator2.getDataStore().updateUserCustomData(publicData.getUserId(), customData);
            }
        }
    }

}
