/*
 * Task that asks the server for a send key tied to a channel, category, optional subcategory and
 * recipient uid. The fields feed GenerateTokenParameters, and the shared response parser reduces
 * the JSON reply to a single string.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateTokenTask extends WebServiceTask<String>
{
	//vars
	String channel;
	String category;
	String subcategory;
	String toUid;

	public GenerateTokenTask(Context context, String channel, String category, String subcategory, String toUid, Callback4<String> callback)
	{
		super(context, callback);

		this.channel = channel;
		this.category = category;
		this.subcategory = subcategory;
		this.toUid = toUid;
	}

	@Override
	protected TaskParameters createParameters()
	{
		return new GenerateTokenParameters(this);
	}

	@Override
	protected String parseJsonObject(JSONObject json) throws JSONException
	{
		return ServiceLocator2.getApiResponseParser().parseSendKeyResult(json);
	}
}
