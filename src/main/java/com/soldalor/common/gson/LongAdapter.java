/*
 * Reads a Long from either a JSON string or a number via its text, and writes non-zero values as
 * JSON strings, so 42L becomes "42" and 0 is written as null.
 */
package com.soldalor.common.gson;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class LongAdapter implements JsonSerializer<Long>, JsonDeserializer<Long> {

    @Override
    public Long deserialize(JsonElement element, Type type, JsonDeserializationContext dc) {
        return Long.parseLong(element.getAsString());
    }

    @Override
    public JsonElement serialize(Long value, Type type, JsonSerializationContext jsc) {
        return value == 0 ? null : new JsonPrimitive(value.toString());
    }

}
