package com.meldelix.hanging;

/**
 * Hand-on to Gson (com.google.code.gson): parses JSON text into a tree of JsonElementWrapper.
 * Malformed text throws Gson's JsonSyntaxException.
 */
public class JsonParser {

    public JsonElementWrapper parse(String json) {
        return JsonElementWrapper.wrap(com.google.gson.JsonParser.parseString(json));
    }
}
