/*
 * Builds a read-only view of one ad content entry from a JSON object, parsing every field once in
 * the constructor and exposing each through a getter. Enum lookups map string keys to types, a
 * protocol-relative URL payload gets an http: prefix, and a percentage opacity is turned into a
 * 0-1 float. The payload type must be parsed before the payload, because the payload rewrite reads
 * it.
 */
package com.meldelix.sdk.mobileads.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AdContent {
    private static final String HTTP_MODIFIER = "http:";
    private final long mId;
    private final String mSubType;
    private final PayloadType mPayloadType;
    private final ProgressType mVideoProgressType;
    private final ContentClass mContentClass;

    private final String mPayload;
    private final String mPayloadBaseUrl;
    private final int mBitrate;
    private final String mOfferText;
    private final String mOfferSubText;
    private final String mVic;
    private final String m3pUserId;
    /**
     * This initializer is always replaced in the constructor, which computes opacity from the
     * JSON.
     */
    private float mOpacity = 1;

    public AdContent(JSONObject json) throws JSONException {
        // A null object is reported as a JSONException, so callers handle it like malformed input.
        if (json == null) {
            throw new JSONException("json is null");
        } else {
            mId = json.optLong("id");
            mSubType = json.optString("subtype");
            // Set before the payload because processPayload reads it through getPayloadType;
            // swapping the two would see a null type and skip the http: rewrite.
            mPayloadType = PayloadType.getPayloadTypeForJsonValue(json.optString("payloadType"));
            mPayload = processPayload(json.optString("payload"));
            mPayloadBaseUrl = json.optString("payloadBaseUrl", null);
            mBitrate = json.optInt("bitrate");
            mOfferText = json.optString("text");
            mOfferSubText = json.optString("subtext");
            mVideoProgressType = ProgressType.getProgressTypeForJsonValue(json.optString("videoProgressType"));
            mContentClass = ContentClass.getContentClassForJsonValue(json.optString("class"));
            // Uses the w2eVendorIntegrationCode value when vendorIntegrationCode is absent; if
            // both are absent the result is an empty string.
            mVic = json.optString("vendorIntegrationCode", json.optString("w2eVendorIntegrationCode"));
            m3pUserId = json.optString("thirdPartyUserId");
            // Worked example: 150 clamps to 100 and stores 1.0f, 50 stores 0.5f, and -20 clamps to
            // 0 and stores 0.0f.
            int opacity = json.optInt("opacity", 100); // Defaults to fully opaque when absent
            // Ensure the opacity is clamped to the proper values (0-100)
            opacity = Math.max(0, Math.min(100, opacity));
            // Store it internally as a 0-1 value.
            mOpacity = opacity / 100.0f;
        }
    }

    public long getId() {
        return mId;
    }

    public String getSubType() {
        return mSubType;
    }

    public String getPayload() {
        return mPayload;
    }

    public PayloadType getPayloadType() {
        return mPayloadType;
    }

    public String getPayloadBaseUrl() {
        return mPayloadBaseUrl;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public ContentClass getContentClass() {
        return mContentClass;
    }

    public ProgressType getVideoProgressType() {
        return mVideoProgressType;
    }

    public String getVic() {
        return mVic;
    }

    public String get3pUserId() {
        return m3pUserId;
    }

    public float getOpacity() {
        return mOpacity;
    }

    private String processPayload(final String payload) {
        String result = payload;

        // If the payload type is a URL and the payload starts with "//" (protocol-relative),
        // prefix it with "http:".
        if (getPayloadType() == PayloadType.URL &&
                payload != null &&
                payload.length() > 0 &&
                payload.startsWith("//")) {
            result = HTTP_MODIFIER + payload;
        }

        return result;
    }

    public enum ContentClass {
        CONTENT("content"),
        BRANDED_ASSET("brandedAsset"),
        THIRDPARTY("thirdParty"),
        UNSUPPORTED("unsupported");

        private final String mJsonValue;

        private ContentClass(final String value) {
            mJsonValue = value;
        }

        public String getJsonValue() {
            return mJsonValue;
        }

        /**
         * Matches case-insensitively against each constant's key and returns UNSUPPORTED when
         * nothing matches, including for an empty or null value.
         */
        public static ContentClass getContentClassForJsonValue(final String value) {
            ContentClass result = UNSUPPORTED;
            for (ContentClass cc : ContentClass.values()) {
                if (cc.getJsonValue().equalsIgnoreCase(value)) {
                    result = cc;
                    break;
                }
            }

            return result;
        }
    }
}
