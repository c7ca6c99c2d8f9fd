/*
 * Builds the GET request that fetches public data for a list of users. UserIdsTask creates it, and
 * getUrl joins the task's user ids with semicolons into one user_ids parameter next to the
 * game-type token. The JSON response is parsed by the task.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class UserIdsRequest extends TaskParameters {

    final UserIdsTask task;

    UserIdsRequest(UserIdsTask task) {
        super(task);

        this.task = task;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        StringBuffer size = new StringBuffer();
        // For ids 12, 34 and 56 the loop builds "12;34;56;" and the trailing semicolon is removed
        // below; an empty list gives an empty parameter.
        for( Long id : task.userIds ) {
            size.append(id.toString()).append(';');
        }
        // Drop the trailing separator, if any
        if (size.length() > 0) {
            size.deleteCharAt(size.length()-1);
        }

        Map<String, String> requestParameters = new HashMap<>();

        requestParameters.put("game_type", task.getToken());
        requestParameters.put("user_ids", size.toString());

        String server = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
        String url = task.buildUrl(server, "public_data", requestParameters);

        return url;
    }

    @Override
    public PayloadType getBodyType() {
        return PayloadType.None;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public PayloadType getResponseType() {
        return PayloadType.JSON;
    }
}
