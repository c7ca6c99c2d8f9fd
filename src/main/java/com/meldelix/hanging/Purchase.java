/*
 * Parses a purchase record from its JSON text, keeping the raw JSON and the separate signature
 * unchanged beside the extracted fields.
 */
package com.meldelix.hanging;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    String type;
    String productId;
    String orderId;
    String packageName;
    long   purchaseTime;
    int    purchaseState;
    String developerPayload;
    String token;
    String originalJson;
    String signature;

    public Purchase(String type, String purchaseData, String dataSignature) throws JSONException {
        this.type = type;
        this.originalJson = purchaseData;
        // Malformed JSON throws JSONException from the constructor; missing keys become empty
        // strings or 0 through the opt getters.
        JSONObject o = new JSONObject(originalJson);
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        productId = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        // Reads "token" when present and otherwise falls back to "purchaseToken", which is itself
        // empty when absent.
        token = o.optString("token", o.optString("purchaseToken"));
        signature = dataSignature;
    }

    public String getType() { return type; }
    public String getProductId() { return productId; }
    public String getToken() { return token; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }
    @Override
    public String toString() { return "PurchaseInfo(type:" + type + "):" + originalJson; }
}
