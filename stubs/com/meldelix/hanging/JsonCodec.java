package com.meldelix.hanging;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

/**
 * Hand-on to Gson (com.google.code.gson): turns objects into JSON and back, with the JSON names
 * that JsonKey gives their fields.
 */
public class JsonCodec {

    private final Gson gson;

    public JsonCodec() {
        this(builder());
    }

    JsonCodec(GsonBuilder builder) {
        this.gson = builder.create();
    }

    static GsonBuilder builder() {
        return new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
            @Override
            public String translateName(Field field) {
                JsonKey key = field.getAnnotation(JsonKey.class);
                return key != null ? key.name() : FieldNamingPolicy.IDENTITY.translateName(field);
            }
        });
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
