/*
 * Builds a GET with no body to coin_products on the configured server, passing only the task token
 * as game_type. It declares that the reply is a JSON array, which FetchAchievementsTask parses
 * into shop items.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class FetchAchievementsParameters extends TaskParameters
{
	//vars
	final FetchAchievementsTask task;

	FetchAchievementsParameters(FetchAchievementsTask task)
	{
		super(task);

		this.task = task;
	}

	@Override
	public String getUrl()
	{
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("game_type", task.getToken());

		//create the url
		return task.buildUrl(ServiceLocator.getConfigStore().getString(
				"ServerUrl",
				"http://localhost"), "coin_products",
				parameters);
	}

	@Override
	public PayloadType getResponseType()
	{
		return PayloadType.JSONArray;
	}

	@Override
	public PayloadType getBodyType()
	{
		return null;
	}

	@Override
	public String getBody()
	{
		return null;
	}

	@Override
	public String getMethod()
	{
		return "GET";
	}
}
