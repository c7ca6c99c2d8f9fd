package com.meldelix.hanging;

import com.google.gson.JsonArray;

/**
 * Hand-on to Gson (com.google.code.gson): a JSON array node (Gson's JsonArray).
 */
public class JsonArrayWrapper extends JsonElementWrapper {

    private final JsonArray array;

    JsonArrayWrapper(JsonArray array) {
        super(array);
        this.array = array;
    }

    public int size() {
        return array.size();
    }

    /** The item at the index; throws IndexOutOfBoundsException outside the array. */
    public JsonElementWrapper getItem(int index) {
        return wrap(array.get(index));
    }
}
