/*
 * Builds the POST to the "checkin" endpoint for a CheckinTask2 and adds a game id only when one is
 * set. It sends no body and reads the reply as JSON.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class CheckinRequest2 extends TaskParameters
{
    final CheckinTask2 task;

    CheckinRequest2(CheckinTask2 task)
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
        String baseUrl = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");

        Map<String, String> extraParams = new HashMap<String, String>();
        // An id of zero or below, including the task's default of -1, leaves game_id out of the
        // query, so a check-in can be sent without a game.
        if(task.gameId > 0)
            extraParams.put("game_id", String.format("%d", task.gameId));

        return task.buildUrl(baseUrl, "checkin", extraParams);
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
