/*
 * Sends a PUT to the "mission" endpoint, carrying the mission and status from SetMissionTask as
 * query parameters. There is no body, and the response type is None, so no JSON is expected back.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class SetMissionRequest extends TaskParameters
{
    final SetMissionTask task;

    SetMissionRequest(SetMissionTask task)
    {
        super(task);
        this.task = task;
    }

    @Override
    public String getUrl() {
        String baseUrl = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");

        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("game_type", task.getToken());
        // Either value may be null, and a null value leaves its key out of the query rather than
        // sending it empty.
        if (task.mission != null)
            extraParams.put("mission", task.mission);
        if (task.status != null)
            extraParams.put("status", task.status);

        return task.buildUrl(baseUrl, "mission", extraParams);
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
