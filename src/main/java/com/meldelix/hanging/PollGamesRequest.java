/*
 * Builds the GET on the "games" endpoint and puts every cursor held by PollGamesTask into the
 * query. These cursors are the last game sync date, the last move and chat message counters, and
 * an optional game to observe. There is no body, and the reply is read as JSON.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class PollGamesRequest extends TaskParameters
{
    final PollGamesTask task;

    PollGamesRequest(PollGamesTask task)
    {
        super(task);
        this.task = task;
    }

    @Override
    public String getMethod()
    {
        return "GET";
    }

    @Override
    public String getUrl() {
        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("game_type", task.getToken());
        // Invitations and the current user are always requested along with the games.
        extraParams.put("include_invitations", "true");
        extraParams.put("get_current_user", "true");
        // The last sync date is sent as ISO-formatted text produced by IsoDateUtils.
        extraParams.put("games_since", IsoDateUtils.formatIsoDate(this.task.lastSyncDate));
        extraParams.put("moves_since", String.valueOf(this.task.movesSince));
        extraParams.put("chat_messages_since", String.valueOf(this.task.chatMessagesSince));
        // An observe id of zero or more is sent; any negative value leaves observe out of the
        // query.
        if (this.task.observeId >= 0) {
            extraParams.put("observe", "" + this.task.observeId);
        }
        String baseUrl = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
        return task.buildUrl(baseUrl, "games", extraParams);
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
    public PayloadType getResponseType()
    {
        return PayloadType.JSON;
    }
}
