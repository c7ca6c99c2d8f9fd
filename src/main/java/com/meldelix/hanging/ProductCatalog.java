/*
 * Builds three name-keyed maps of products, avatars, balloon sets and backgrounds, from the
 * products.json asset once at construction and answers lookups from them. The per-kind getters
 * fall back to a new empty product with null fields instead of null, while findProduct returns
 * null when no map has the name.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCatalog
{
	private final Map<String, AvatarProduct> avatars;
	private final Map<String, BalloonSet> balloons;
	private final Map<String, LevelTheme> backgrounds;
	
	public ProductCatalog()
	{
		this.avatars = new HashMap<String, AvatarProduct>();
		this.balloons = new HashMap<String, BalloonSet>();
		this.backgrounds = new HashMap<String, LevelTheme>();
		
		// A null result leaves all three maps empty.
		JSONObject object = ServiceLocator.getAssetStore().loadJson("products.json");
		
		if (object != null)
		{
			try
			{
				// A missing or non-array products key is caught by the outer catch, again leaving
				// the maps empty.
				JSONArray array = object.getJSONArray("products");
				
				for (int i = 0; i < array.length(); i++)
				{
					// The inner catch skips only one malformed entry, such as one lacking id,
					// thumbnail, type or a data object, and loading goes on with the rest.
					try
					{
						JSONObject entry = array.getJSONObject(i);
						String name = entry.getString("id");
						String thumbnail = entry.getString("thumbnail");
						String type = entry.getString("type");
						JSONObject options = entry.getJSONObject("data");
						
						// The type is matched ignoring case; unknown types are dropped, and a
						// repeated id within one type replaces the earlier entry.
						if (type.equalsIgnoreCase("avatar"))
							this.avatars.put(name, new AvatarProduct(name, thumbnail, options));
						else if (type.equalsIgnoreCase("balloon"))
							this.balloons.put(name, new BalloonSet(name, thumbnail, options));
						else if (type.equalsIgnoreCase("background"))
							this.backgrounds.put(name, new LevelTheme(name, thumbnail, options));
					}
					
					catch (JSONException ex) {}
				}
			}
			
			catch (JSONException ex) {}
		}
	}
	
	public ConfigEntry findProduct(String name)
	{
		// Avatars are searched before balloons and backgrounds, so a name present in several maps
		// resolves to the avatar.
		ConfigEntry entry = this.avatars.get(name);
		
		if (entry != null)
			return entry;
		
		entry = this.balloons.get(name);
		
		if (entry != null)
			return entry;
		
		entry = this.backgrounds.get(name);
		
		if (entry != null)
			return entry;
		
		return null;
	}
	
	public AvatarProduct getAvatar(String key)
	{
		AvatarProduct product = this.avatars.get(key);
		// Each miss builds a new empty AvatarProduct, so callers never get null, and two misses
		// give two distinct objects.
		return (product != null) ? product : new AvatarProduct(null, null, null);
	}
	
	public BalloonSet getBalloon(String key)
	{
		BalloonSet product = this.balloons.get(key);
		return (product != null) ? product : new BalloonSet(null, null, null);
	}
	
	public LevelTheme getBackground(String primaryKey, String secondaryKey)
	{
		// secondaryKey is tried only when primaryKey has no match, and an empty LevelTheme is
		// returned when neither does.
		LevelTheme background = this.backgrounds.get(primaryKey);
		
		if (background != null)
			return background;
		
		background = this.backgrounds.get(secondaryKey);
		
		if (background != null)
			return background;
		
		return new LevelTheme(null, null, null);
	}
}
