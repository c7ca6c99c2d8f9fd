package com.meldelix.hanging;

import com.google.gson.JsonElement;

/**
 * Hand-on to Gson (com.google.code.gson): one node of a parsed JSON tree (Gson's JsonElement). An
 * object node is a JsonObjectWrapper, an array node a JsonArrayWrapper.
 */
public class JsonElementWrapper {

    final JsonElement element;

    JsonElementWrapper(JsonElement element) {
        this.element = element;
    }

    static JsonElementWrapper wrap(JsonElement element) {
        if (element == null) {
            return null;
        }
        if (element.isJsonObject()) {
            return new JsonObjectWrapper(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            return new JsonArrayWrapper(element.getAsJsonArray());
        }
        return new JsonElementWrapper(element);
    }

    /** This node as an object; throws IllegalStateException when it is none. */
    public JsonObjectWrapper getAsObject() {
        return new JsonObjectWrapper(element.getAsJsonObject());
    }

    /** This node's value as text; throws when it is not a single value. */
    public String getAsString() {
        return element.getAsString();
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
