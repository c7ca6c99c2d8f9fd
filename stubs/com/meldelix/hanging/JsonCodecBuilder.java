package com.meldelix.hanging;

/**
 * Hand-on to Gson (com.google.code.gson): builds a JsonCodec, as GsonBuilder builds a Gson.
 */
public class JsonCodecBuilder {

    public JsonCodec build() {
        return new JsonCodec(JsonCodec.builder());
    }
}
