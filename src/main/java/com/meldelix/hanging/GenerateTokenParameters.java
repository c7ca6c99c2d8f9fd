/*
 * Builds a POST with no body to stats/sendkey. Its query string nests channel, category, optional
 * subcategory and recipient uid under sendkey_data[...] keys, and a JSON reply is expected, which
 * GenerateTokenTask reads as a string.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class GenerateTokenParameters extends TaskParameters
{
	final GenerateTokenTask task;

	GenerateTokenParameters(GenerateTokenTask task)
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
	public String getUrl()
	{
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("sendkey_data[channel]", task.channel);
		parameters.put("sendkey_data[category]", task.category);

		// subcategory is optional
		if (task.subcategory != null)
		{
			parameters.put("sendkey_data[subcategory]", task.subcategory);
		}

		parameters.put("sendkey_data[to_uid]", task.toUid);

		return task.buildUrl(ServiceLocator.getConfigStore().getString(
				"ServerUrl",
				"http://localhost"), "stats/sendkey",
				parameters);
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
