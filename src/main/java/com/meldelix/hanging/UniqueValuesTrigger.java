package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks a number of times the app experiences unique values for a given key.
 *
 */
public class UniqueValuesTrigger extends MissionRequirement {
    /**
     * Counts distinct values reported under one key. The same value reported twice counts once.
     */
    public static final String TAG = UniqueValuesTrigger.class.getSimpleName();

    private String valueType;
    /**
     * Distinct values seen so far, and its size is the progress. contains() is a linear scan, so
     * cost grows with the number of values.
     */
    private List<String> seenValues = new ArrayList<String>();

    /**
     * Constructor.
     */
    private UniqueValuesTrigger() { }

    /**
     * Creates the requirement if the given type is "UniqueValues".
     * @param type requirement type
     * @return the requirement, or null for any other type
     */
    public static UniqueValuesTrigger createRequirement(String type) {
        if ("UniqueValues".equals(type)) {
            return new UniqueValuesTrigger();
        }
        return null;
    }

    @Override
    public void load(JSONObject json) {
        super.load(json);
        valueType = json.optString("valueType");
    }

    @Override
    public void applyServerState(JSONObject json) {
        super.applyServerState(json);
        // Restored values are appended to those already held. The list is not cleared first.
        JSONArray jsonArray = json.optJSONArray("uniqueValues");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                seenValues.add(jsonArray.optString(i));
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            JSONArray jsonArray = new JSONArray();
            for (String val : seenValues) {
                jsonArray.put(val);
            }
            // On a JSONException the object is returned without "uniqueValues". A later
            // applyServerState from it then adds nothing.
            json.put("uniqueValues", jsonArray);
        } catch (JSONException jsonEx) {
            // Skip
        }
        return json;
    }

    @Override
    public boolean onEvent(MissionEvent event) {
        boolean applied = false;
        if (!this.isDone() && matchesOwner(event) && (valueType != null)) {
            UniqueValueEvent kvucEvent = (UniqueValueEvent) event;
            // The key must equal valueType exactly, with case counted. A value already in the list
            // is ignored and returns false. A null value is counted once like any other.
            if (valueType.equals(kvucEvent.key) && !seenValues.contains(kvucEvent.value)) {
                seenValues.add(kvucEvent.value);
                setProgress(seenValues.size());     // Set, not add: progress is the number of values seen.
                applied = true;
            }
        }
        return applied;
    }

    /**
     * Shortcut for creating a key/value event.
     * @param key value type
     * @param value the value
     * @return the event
     */
    public static UniqueValueEvent valueEvent(String key, String value) {
        return new UniqueValueEvent(key, value);
    }

}
