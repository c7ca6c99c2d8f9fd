/*
 * Holds mutable counters and a timestamp for how often the starter pack was displayed, and
 * converts them to and from a JSON string with three keys. fromJson reads back the same keys that
 * toJson writes.
 */
package com.meldelix.hanging;

import org.json.JSONObject;

/**
 * 
 * Represents the feature wide data for products.
 * Enums for static data, this class for data that changes over time
 *
 */
public class StarterPackDisplayState {
	public int coinTabDisplayCount;
	public long gameListLastDisplay;
	public int gameListDisplayCount;
	
	public StarterPackDisplayState() {
		this(0, 0, 0);
	}
	
	public StarterPackDisplayState(int count, long timestamp, int listCount) {
		this.coinTabDisplayCount = count;
		this.gameListLastDisplay = timestamp;
		this.gameListDisplayCount = listCount;
	}

	public String toJson() {
		// Any exception leaves this null, so callers can get null instead of a JSON string.
		String retVal = null;

		try {
			JSONObject data = new JSONObject();
			data.put("coinTabDisplayCount", this.coinTabDisplayCount);
			data.put("gameListLastDisplay", this.gameListLastDisplay);
			data.put("gameListDisplayCount", this.gameListDisplayCount);
			retVal = data.toString();
		} catch (Exception e) {}

		return retVal; 
	}
	
	public static StarterPackDisplayState fromJson(String json) {
		// Input that fails to parse makes the constructor throw, and null is returned. A missing
		// key reads as 0 through optInt or optLong, so "{}" gives a state of 0, 0, 0.
		StarterPackDisplayState retVal = null;

		try {
			JSONObject data = new JSONObject(json);
			retVal = new StarterPackDisplayState(
					data.optInt("coinTabDisplayCount"), data.optLong("gameListLastDisplay"), data.optInt("gameListDisplayCount"));
		} catch (Exception e) {}

		return retVal; 
	}
}
