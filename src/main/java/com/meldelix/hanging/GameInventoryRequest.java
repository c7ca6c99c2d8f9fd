/*
 * Builds a GET to game_inventory with no body and a JSON reply, sending the task's userId as the
 * game_id query value.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class GameInventoryRequest extends TaskParameters {
    final FetchGameInventoryTask task;

    GameInventoryRequest(FetchGameInventoryTask task) {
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
        // The long is written as decimal text, so a userId of 42 becomes the value "42".
        query.put("game_id", Long.toString(task.userId));
        return task.buildUrl(rootUrl, "game_inventory", query);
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
