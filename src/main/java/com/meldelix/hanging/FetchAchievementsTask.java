/*
 * Task that fetches the coin_products list and turns the JSON array reply into ShopItem objects
 * through the shared parser. An object reply yields null, and an array error raises a
 * JSONException.
 */
package com.meldelix.hanging;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchAchievementsTask extends WebServiceTask<List<ShopItem>>
{
	public FetchAchievementsTask(Context context, Callback4<List<ShopItem>> callback)
	{
		super(context, callback);
	}

	@Override
	protected TaskParameters createParameters()
	{
		return new FetchAchievementsParameters(this);
	}

	@Override
	protected List<ShopItem> parseJsonObject(JSONObject json)
	{
		return null;
	}

	@Override
	protected List<ShopItem> parseJsonArray(JSONArray json)
			throws JSONException
	{
		return ServiceLocator2.getApiResponseParser().parseShopItems(json);
	}

	@Override
	protected void handleJsonArrayError(JSONArray json) throws JSONException
	{
		// The message is fixed and does not depend on the array's content.
		throw new JSONException("Unable to parse coin products");
	}
}
