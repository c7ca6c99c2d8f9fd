/*
 * Task that loads coin product packages. The shared response parser turns the JSON array reply
 * into CoinBundle objects, an object reply yields null, and an array error raises a JSONException
 * with a fixed message.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchNotificationsTask extends WebServiceTask<List<CoinBundle>>
{
	public FetchNotificationsTask(Context context, Callback4<List<CoinBundle>> callback)
	{
		super(context, callback);
	}

	@Override
	protected TaskParameters createParameters()
	{
		return new FetchNotificationsParameters(this);
	}

	@Override
	protected List<CoinBundle> parseJsonObject(JSONObject json)
	{
		return null;
	}

	@Override
	protected List<CoinBundle> parseJsonArray(JSONArray json)
			throws JSONException
	{
		return ServiceLocator2.getApiResponseParser().parseCoinBundles(json);
	}

	@Override
	protected void handleJsonArrayError(JSONArray json) throws JSONException
	{
		throw new JSONException("Unable to parse coin product packages");
	}
}
