/*
 * Builds a POST with no body to mission/complete whose query carries the task token, the mission
 * id when one is set, and a buy flag; a JSON reply is expected.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class CompleteMissionParameters extends TaskParameters
{
	//vars
	final CompleteMissionTask task;

	CompleteMissionParameters(CompleteMissionTask task)
	{
		super(task);

		this.task = task;
	}

	@Override
	public String getUrl()
	{
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("game_type", task.getToken());

		// A null missionId leaves the mission parameter out entirely rather than sending an empty
		// value.
		if (task.missionId != null)
			parameters.put("mission", task.missionId);

		// buy is always sent, as the literal true or false.
		parameters.put("buy", (task.buy) ? "true" : "false");

		//create the url
		return task.buildUrl(ServiceLocator.getConfigStore().getString(
				"ServerUrl",
				"http://localhost"), "mission/complete",
				parameters);
	}

	@Override
	public PayloadType getResponseType()
	{
		return PayloadType.JSON;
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
		return "POST";
	}
}
