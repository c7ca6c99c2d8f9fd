/*
 * Task that fetches the server state of one game by id. SyncRemoteServiceParameters puts gameId in
 * the path, and the JSON reply is parsed into a WFRemoteServiceSyncResult along with the current
 * user's id.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncRemoteServiceTask extends WebServiceTask<WFRemoteServiceSyncResult>
{
	//vars
	protected long gameId;
	
	public SyncRemoteServiceTask(Context context, long gameId, Callback4<WFRemoteServiceSyncResult> callback)
	{
		super(context, callback);
		
		this.gameId = gameId;
	}
	
	@Override
	protected TaskParameters createParameters()
	{
		return new SyncRemoteServiceParameters(this);
	}
	
	@Override
	protected WFRemoteServiceSyncResult parseJsonObject(JSONObject json) throws JSONException
	{
		return ServiceLocator2.getApiResponseParser().parseSyncResult(json, user.getUserId());
	}
}
