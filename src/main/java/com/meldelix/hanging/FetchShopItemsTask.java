/*
 * Task that loads purchasable packs. The shared response parser turns the JSON array reply into
 * PackItem objects, an object reply yields null, and an array error raises a JSONException with a
 * fixed message.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchShopItemsTask extends WebServiceTask<List<PackItem>>
{
	public FetchShopItemsTask(Context context, Callback4<List<PackItem>> callback)
	{
		super(context, callback);
	}

	@Override
	protected TaskParameters createParameters()
	{
		return new FetchShopItemsParameters(this);
	}

	@Override
	protected List<PackItem> parseJsonObject(JSONObject json)
	{
		return null;
	}

	@Override
	protected List<PackItem> parseJsonArray(JSONArray json)
			throws JSONException
	{
		return ServiceLocator2.getApiResponseParser().parsePackItems(json);
	}

	@Override
	protected void handleJsonArrayError(JSONArray json) throws JSONException
	{
		throw new JSONException("Unable to parse coin packs");
	}
}
