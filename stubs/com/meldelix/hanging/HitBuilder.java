package com.meldelix.hanging;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside analytics library's hit builders (the library can't be had here):
 * collects a hit's parameters under the library's "&" keys.
 */
public class HitBuilder {

    private final Map<String, String> params = new HashMap<String, String>();

    /**
     * An event hit with its category, action, label and value; null fields are left out.
     */
    public static HitBuilder createEvent(String category, String action, String label, Long value) {
        final HitBuilder builder = new HitBuilder();
        builder.set("&t", "event");
        builder.set("&ec", category);
        builder.set("&ea", action);
        builder.set("&el", label);
        builder.set("&ev", value == null ? null : String.valueOf(value));
        return builder;
    }

    /**
     * A screen view hit; the screen name goes under "&cd".
     */
    public static HitBuilder createScreenView() {
        final HitBuilder builder = new HitBuilder();
        builder.set("&t", "screenview");
        return builder;
    }

    /**
     * Sets one parameter; a null value is left out.
     */
    public HitBuilder set(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public HitBuilder setAll(Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                set(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * Takes the utm_ campaign parameters of the URL: source, medium, campaign, term, content.
     */
    public HitBuilder setCampaignParamsFromUrl(String url) {
        if (url == null) {
            return this;
        }
        final Uri uri = Uri.parse(url);
        set("&cs", uri.getQueryParameter("utm_source"));
        set("&cm", uri.getQueryParameter("utm_medium"));
        set("&cn", uri.getQueryParameter("utm_campaign"));
        set("&ck", uri.getQueryParameter("utm_term"));
        set("&cc", uri.getQueryParameter("utm_content"));
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(params);
    }
}
