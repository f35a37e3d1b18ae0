/*
 * A Gson serializer and deserializer for byte[] that both go through the Base64 codec in this
 * package.
 */
package com.soldalor.common.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes byte arrays as one-line Base64 strings, and reads them back.
 */
public class Base64TypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {

	@Override
	public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// Base64.decode skips characters outside the alphabet and stops at the first '=', so
		// wrapped or padded input decodes too.
		return Base64.decode(json.getAsString());
	}

	@Override
	public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
		// Passing false for lineSep keeps the output on one line. For example, {1, 2, 3} becomes
		// "AQID", and an empty array becomes "".
		return new JsonPrimitive(Base64.encodeToString(src, false));
	}

}
