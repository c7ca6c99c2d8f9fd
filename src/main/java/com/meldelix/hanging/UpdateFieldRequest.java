/*
 * Sets one named field with a PUT to "update": the key and value from UpdateFieldTask become a
 * query parameter next to game_type. Neither a body nor a response payload is expected.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class UpdateFieldRequest extends TaskParameters
{
    final UpdateFieldTask task;

    UpdateFieldRequest(UpdateFieldTask task)
    {
        super(task);
        this.task = task;
    }

    @Override
    public String getUrl() {
        String baseUrl = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");

        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("game_type", task.getToken());
        // The caller chooses the key, so a key of "game_type" would replace the token that was set
        // just above.
        extraParams.put(task.key, task.value);

        return task.buildUrl(baseUrl, "update", extraParams);
    }

    @Override
    public PayloadType getResponseType() {
        return PayloadType.None;
    }

    @Override
    public PayloadType getBodyType()
    {
        return PayloadType.None;
    }

    @Override
    public String getBody()
    {
        return null;
    }

    @Override
    public String getMethod()
    {
        return "PUT";
    }
}
