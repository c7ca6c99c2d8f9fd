/*
 * Builds a GET whose path embeds the task's user id, with the token as game_type, no body and a
 * JSON reply.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class UserEditRequest extends TaskParameters {

    final UserEditTask task;

    UserEditRequest(UserEditTask task) {
        super(task);
        this.task = task;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        Map query = new HashMap();
        query.put("game_type", this.task.getToken());
        String rootUrl = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
        // For a userId of 42 the path is "users/42/edit".
        return this.task.buildUrl(rootUrl, "users/" + this.task.userId + "/edit", query);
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
