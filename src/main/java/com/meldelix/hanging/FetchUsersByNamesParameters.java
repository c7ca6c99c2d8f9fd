/*
 * Builds a GET with no body to users/matching_fbids. Every id in the task's fbIds list is passed
 * in one comma-separated fb_ids query parameter, and a JSON array of users is expected back.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class FetchUsersByNamesParameters extends TaskParameters
{
	//vars
    final FetchUsersByNamesTask task;
    
	FetchUsersByNamesParameters(FetchUsersByNamesTask task)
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
	public String getUrl()
	{
		//format the fbids
		StringBuilder builder = new StringBuilder();
		
		// Each id is followed by a comma, so [a, b] becomes a,b, with a trailing comma, and an
		// empty list sends an empty value.
		for (String fbId : task.fbIds)
			builder.append(fbId + ",");
		
		//add the fbids param
		Map<String,String> parameters = new HashMap<String, String>();
		parameters.put("fb_ids", builder.toString());
		
		return task.buildUrl(ServiceLocator.getConfigStore().getString(
				"ServerUrl", 
				"http://localhost"), 
				"users/matching_fbids", 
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
		return PayloadType.JSONArray;
	}
}
