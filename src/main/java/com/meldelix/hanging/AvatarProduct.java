/*
 * Holds the four optional asset strings of an avatar product, read from its options object, on top
 * of the name and thumbnail kept by ConfigEntry.
 */
package com.meldelix.hanging;

import org.json.JSONObject;

public class AvatarProduct extends ConfigEntry
{
	private final String body, expressions, falling, gameover;
	
	public AvatarProduct(String name, String thumbnail, JSONObject options)
	{
		super(name, thumbnail);
		
		// A null options object, as ProductCatalog passes when an avatar lookup misses, leaves
		// every asset null.
		if (options != null)
		{
			// optString with a null fallback yields null for any key that is absent.
			this.body = options.optString("body", null);
			this.expressions = options.optString("expressions", null);
			this.falling = options.optString("falling", null);
			this.gameover = options.optString("gameover", null);
		}
		else
		{
			this.body = null;
			this.expressions = null;
			this.falling = null;
			this.gameover = null;
		}
	}
	
	public String getBody() { return this.body; }
	public String getExpressions() { return this.expressions; }
	public String getFalling() { return this.falling; }
	public String getGameOver() { return this.gameover; }
}
