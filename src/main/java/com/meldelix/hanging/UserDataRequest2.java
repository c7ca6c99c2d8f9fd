/*
 * Builds a GET to user_data with the task's token as the game_type query value, no body and a JSON
 * reply.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class UserDataRequest2 extends TaskParameters {
    final UserDataTask task;

    UserDataRequest2(UserDataTask task) {
        super(task);
        this.task = task;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        final ConfigStore accountService = ServiceLocator.getConfigStore();
        final String rootUrl = accountService.getString("ServerUrl", "http://localhost");
        final Map<String, String> query = new HashMap<>();
        query.put("game_type", task.getToken());
        return task.buildUrl(rootUrl, "user_data", query);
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
