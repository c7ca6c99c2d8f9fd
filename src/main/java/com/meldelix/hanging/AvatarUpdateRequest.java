/*
 * Builds the POST request that saves a player's avatar choices. AvatarUpdateTask creates it in
 * createParameters, and getUrl puts the task's game-type token and its avatar, balloon and
 * background strings into the parameter map passed to buildUrl for the public_data endpoint. No
 * body is sent and no response payload is expected.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class AvatarUpdateRequest extends TaskParameters {

    final AvatarUpdateTask task;

    AvatarUpdateRequest(AvatarUpdateTask task) {
        super(task);

        this.task = task;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        Map<String, String> requestParameters = new HashMap<>();

        requestParameters.put("game_type", task.getToken());
        requestParameters.put("avatar", task.avatar);
        requestParameters.put("balloons", task.balloons);
        requestParameters.put("backgrounds", task.backgrounds);


        // Uses a local default server when no ServerUrl is configured.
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
        return PayloadType.None;
    }
}
