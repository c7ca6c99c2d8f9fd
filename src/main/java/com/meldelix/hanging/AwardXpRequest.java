/*
 * Describes the POST call that reports an experience award: it reads the fields of the AwardXpTask
 * it was built for and turns them into query parameters on the "xp" endpoint. It sends no request
 * body and reads the reply as JSON.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class AwardXpRequest extends TaskParameters
{
    final AwardXpTask task;

    AwardXpRequest(AwardXpTask task)
    {
        super(task);
        this.task = task;
    }

    @Override
    public String getMethod()
    {
        return "POST";
    }

    @Override
    public String getUrl() {
        // The server base comes from the config store, and a localhost default is used when no
        // "ServerUrl" is set.
        String baseUrl = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
        Map<String, String> extraParams = new HashMap<String, String>();
        // Each number is sent as its decimal text; for example, an xp of 150 becomes "150".
        extraParams.put("xp", String.valueOf(task.xp));
        extraParams.put("move_id", String.valueOf(task.moveId));
        extraParams.put("level", String.valueOf(task.level));
        extraParams.put("game_type", task.getToken());
        return task.buildUrl(baseUrl, "xp", extraParams);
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
    public PayloadType getResponseType() {
        return PayloadType.JSON;
    }
}
