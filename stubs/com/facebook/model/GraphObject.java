package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK 3.x's GraphObject (not Facebook's code): a Graph result backed by
 * its JSON. A property holding a list or an object is handed back as its org.json JSONArray or
 * JSONObject, whose toString() is the JSON text.
 */
public interface GraphObject {

    /** The named property, or null when absent. */
    Object getProperty(String propertyName);

    /** The JSON this object reads from. */
    JSONObject getInnerJSONObject();

    /** Makes graph objects. */
    final class Factory {

        private Factory() {
        }

        public static GraphObject create(final JSONObject json) {
            return new GraphObject() {
                @Override
                public Object getProperty(String propertyName) {
                    Object value = json.opt(propertyName);
                    return value == JSONObject.NULL ? null : value;
                }

                @Override
                public JSONObject getInnerJSONObject() {
                    return json;
                }

                @Override
                public String toString() {
                    return json.toString();
                }
            };
        }
    }
}
