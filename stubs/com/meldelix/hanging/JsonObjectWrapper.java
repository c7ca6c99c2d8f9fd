package com.meldelix.hanging;

import com.google.gson.JsonObject;

/**
 * Hand-on to Gson (com.google.code.gson): a JSON object node (Gson's JsonObject).
 */
public class JsonObjectWrapper extends JsonElementWrapper {

    private final JsonObject object;

    JsonObjectWrapper(JsonObject object) {
        super(object);
        this.object = object;
    }

    public boolean has(String memberName) {
        return object.has(memberName);
    }

    /** The member, or null when absent. */
    public JsonElementWrapper getElement(String memberName) {
        return wrap(object.get(memberName));
    }

    /** The member as an array, or null when absent; throws ClassCastException when it is no array. */
    public JsonArrayWrapper getArray(String memberName) {
        return object.has(memberName) ? new JsonArrayWrapper(object.getAsJsonArray(memberName)) : null;
    }

    /** The member as an object, or null when absent; throws ClassCastException when it is no object. */
    public JsonObjectWrapper getObject(String memberName) {
        return object.has(memberName) ? new JsonObjectWrapper(object.getAsJsonObject(memberName)) : null;
    }
}
