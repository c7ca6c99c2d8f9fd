/*
 * Collects the sync cursors and the poll kind for one games poll and lets PollGamesRequest build
 * the URL from them. Before the request is sent, it adds a poll_type header on top of the
 * superclass's request setup. The JSON reply is parsed into a sync result together with the id of
 * the task's user. A failed poll does not broadcast deauthorization.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFRemoteServicePollType;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;

import java.util.Date;

import org.apache.http.HttpRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class PollGamesTask extends WebServiceTask<WFRemoteServiceSyncResult> {
    /**
     * PollGamesRequest reads these cursors, and an observeId below zero means that no game is
     * observed.
     */
    Date lastSyncDate;
    long movesSince;
    long chatMessagesSince;
    long observeId;
    private WFRemoteServicePollType pollType;

    public PollGamesTask(Context context, Date lastSyncDate, long movesSince, long chatMessagesSince, WFRemoteServicePollType pollType, long observeId, Callback4<WFRemoteServiceSyncResult> callback)
    {
        super(context, callback);

        this.lastSyncDate = lastSyncDate;
        this.movesSince = movesSince;
        this.chatMessagesSince = chatMessagesSince;
        this.pollType = pollType;
        this.observeId = observeId;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new PollGamesRequest(this);
    }

    @Override
    protected void prepareRequest(HttpRequest request)
    {
        // The superclass preparation runs first, so its own request setup is kept before poll_type
        // is added.
        super.prepareRequest(request);

        String pollTypeHeader = null;
        // pollType must not be null, because switching on a null enum throws NullPointerException.
        // Game maps to "poll", Load to "load" and EmptyDB to "empty_db", and every other constant
        // falls through to "timer".
        switch (pollType)
        {
        case Game: pollTypeHeader = "poll"; break;
        case Load: pollTypeHeader = "load"; break;
        case EmptyDB: pollTypeHeader = "empty_db"; break;
        default: pollTypeHeader = "timer"; break;
        }
        request.addHeader("poll_type", pollTypeHeader);
    }

    @Override
    protected WFRemoteServiceSyncResult parseJsonObject(JSONObject jsonObject) throws JSONException {
        // The user id of the task's user is passed along with the reply, so that field must be
        // non-null by the time parsing runs.
        return ServiceLocator2.getApiResponseParser().parseSyncResult(jsonObject, this.user.getUserId());
    }

    @Override
    protected boolean isBroadcastingDeauth()
    {
        // Returning false keeps a failed poll from broadcasting deauthorization.
        return false;
    }
}
