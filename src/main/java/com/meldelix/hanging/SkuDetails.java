/*
 * Parses a product listing from its JSON text into id, type, price, title and description, keeping
 * the raw JSON for toString.
 */
package com.meldelix.hanging;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String itemType;
    String productId;
    String type;
    String price;
    String title;
    String description;
    String json;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        // itemType comes from the caller and is kept apart from the type read from the JSON;
        // missing keys read as empty strings.
        this.itemType = itemType;
        json = jsonSkuDetails;
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId() { return productId; }
    @Override
    public String toString() { return "SkuDetails:" + json; }
}
