/*
 * Task that looks up users by a list of fb ids. FetchUsersByNamesParameters builds the query from
 * fbIds, and the JSON array reply is parsed into WFUser objects together with the task token,
 * while an object reply yields null.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchUsersByNamesTask extends WebServiceTask<List<WFUser>>
{
    //vars
    final List<String> fbIds;
    
    public FetchUsersByNamesTask(Context context, List<String> fbIds, Callback4<List<WFUser>> callback)
    {
    	super(context, callback);

    	this.fbIds = fbIds;
    }

	@Override
	protected TaskParameters createParameters()
	{
		return new FetchUsersByNamesParameters(this);
	}

	@Override
	protected List<WFUser> parseJsonObject(JSONObject json)
	{
		return null;
	}

	@Override
	protected List<WFUser> parseJsonArray(JSONArray json)
	{
		return ServiceLocator2.getApiResponseParser().parseUsers(json, this.getToken());
	}
}
