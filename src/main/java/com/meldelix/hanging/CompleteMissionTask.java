/*
 * Task that reports a mission as completed, with or without buy set. Its fields feed
 * CompleteMissionParameters, and the shared response parser turns the JSON reply into a
 * WFMissionResult.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFMissionResult;

import org.json.JSONObject;

public class CompleteMissionTask extends WebServiceTask<WFMissionResult>
{
	//vars
	String missionId;
	boolean buy;

	public CompleteMissionTask(Context context, String missionId, boolean buy,
			Callback4<WFMissionResult> callback)
	{
		super(context, callback);

		this.missionId = missionId;
		this.buy = buy;
	}

	@Override
	protected TaskParameters createParameters()
	{
		return new CompleteMissionParameters(this);
	}

	@Override
	protected WFMissionResult parseJsonObject(JSONObject json)
	{
		return ServiceLocator2.getApiResponseParser().parseMissionResult(json);
	}
}
