/*
 * Web service task that calls an invite path and yields no value. AcceptInviteParameters builds
 * the GET from path, and both JSON parse hooks return null, so on success the Void callback
 * receives no result.
 */
package com.meldelix.hanging;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcceptInviteTask extends WebServiceTask<Void>
{
	//vars
	final String path;

	public AcceptInviteTask(Context context, String path, Callback4<Void> callback)
	{
		super(context, callback);

		this.path = path;
	}

	@Override
	protected TaskParameters createParameters()
	{
		return new AcceptInviteParameters(this);
	}

	@Override
	protected Void parseJsonObject(JSONObject json)
	{
		return null;
	}

	@Override
	protected Void parseJsonArray(JSONArray json)
	{
		return null;
	}

	@Override
	protected void handleJsonArrayError(JSONArray json) throws JSONException
	{
		// Any JSON array error becomes a JSONException with a fixed message.
		throw new JSONException("Unable to parse coin products");
	}
}
