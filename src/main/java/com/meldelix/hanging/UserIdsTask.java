/*
 * Task that looks up public data for a list of user ids. The ids are kept for UserIdsRequest to
 * place in the URL, and the JSON response goes to the app's response parser.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public class UserIdsTask extends HangingTask {

    List<Long> userIds;

    @Override
    protected Object parseJsonObject(JSONObject json) {
        return parseUserIds(json);
    }

    public UserIdsTask(Context activity, final String gameType, Callback4<List<HangingPublicData>> callback, List<Long> userIds) {
        super(activity, callback);

        this.userIds = userIds;

        this.setToken(gameType);
    }

    @Override
    protected TaskParameters createParameters() {
        return new UserIdsRequest(this);
    }

    protected List<HangingPublicData> parseUserIds(JSONObject data) {
        // Casts the registered API response parser to HangingUserData, so that class must be the
        // registered parser.
        return ((HangingUserData)ServiceLocator2.getApiResponseParser()).parseCoinPackage(data);
    }
}
