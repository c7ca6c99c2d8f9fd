/*
 * Loads a user's game inventory and flattens a nested JSON object into a list of
 * WFGameInventoryItem. Each top-level name is a numeric category id. Inside it, each key names a
 * shop entry whose value is either a single item object or an array that mixes item objects and
 * bare product id strings. Object items supply product_id and platform, bare ids get a null
 * platform, and every item carries the userId given to the constructor.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchGameInventoryTask extends WebServiceTask<List<WFGameInventoryItem>>
{
	//vars
	final long userId;
	
	public FetchGameInventoryTask(Context context, long userId, Callback4<List<WFGameInventoryItem>> callback)
	{
		super(context, callback);
		
		this.userId = userId;
	}
	
	@Override
	protected TaskParameters createParameters()
	{
		return new GameInventoryRequest(this);
	}
	
	@Override
	protected List<WFGameInventoryItem> parseJsonObject(JSONObject json) throws JSONException
	{
		// A null reply is a parse error rather than an empty inventory; an object with no names
		// yields an empty list.
		if (json == null)
			throw new JSONException("Could not parse game inventory");
		
		//initialize the result
		List<WFGameInventoryItem> items = new ArrayList<WFGameInventoryItem>();
		
		JSONArray categories = json.names();
		
		// Category names are parsed with Long.parseLong when items are built, so a non-numeric
		// name throws NumberFormatException; each category value must be a JSON object or
		// getJSONObject throws.
		if (categories != null && categories.length() > 0)
		{
			//loop through all the categories and build an item list
			for (int categoryIndex = 0; categoryIndex < categories.length(); categoryIndex++)
			{
				//get the category name
				String categoryName = categories.getString(categoryIndex);
				
				//get the category
				JSONObject addOnItems = json.getJSONObject(categoryName);
				JSONArray keyNames = addOnItems.names();
				
				if (keyNames != null)
				{
					for (int keyIndex = 0; keyIndex < keyNames.length(); keyIndex++)
					{
						String key = keyNames.getString(keyIndex);
						JSONArray keyArray = addOnItems.optJSONArray(key);
						
						// Example: {"7": {"hats": ["p1", {"product_id": "p2", "platform":
						// "android"}]}} yields two items in category 7 under shop id hats: p1 with
						// a null platform, and p2 with platform android.
						if (keyArray != null)
						{
							for (int addItemIndex = 0; addItemIndex < keyArray.length(); addItemIndex++)
							{
								JSONObject addOnItem = null;
								
								//see if we have an addon item structure build or just a string
								if ((addOnItem = keyArray.optJSONObject(addItemIndex)) != null)
								{
									WFGameInventoryItem inventoryItem = createItem(Long.parseLong(categoryName), 
											key, addOnItems.getJSONArray(key).getJSONObject(addItemIndex));
									
									//store the item
									items.add(inventoryItem);
								}
								else
								{
									String itemId = keyArray.optString(addItemIndex);
									
									//this is a one off
									if (itemId != null)
									{
										WFGameInventoryItem inventoryItem = createItemFromId(Long.parseLong(categoryName), 
												key, itemId);
										
										//store the item
										items.add(inventoryItem);
									}
									
								}
							}
						}
						else
						{
							// A value that is not an array is read as one item object, and
							// getJSONObject throws if it is not an object either.
							WFGameInventoryItem inventoryItem = createItem(Long.parseLong(categoryName), 
									key, addOnItems.getJSONObject(key));
							
							//store the item
							items.add(inventoryItem);
						}
					}
				}
			}
		}
	
		return items;
	}
	
	private WFGameInventoryItem createItem(long uid, String shopId, JSONObject inventoryItem) throws JSONException
	{
		return new WFGameInventoryItem(inventoryItem.getString("product_id"),
				userId, uid, shopId, 
				inventoryItem.getString("platform"));
	}
	
	private WFGameInventoryItem createItemFromId(long uid, String shopId, String productId)
	{
		return new WFGameInventoryItem(productId, userId, uid, shopId,
				null);
	}
}
