package com.soldalor.common.gson;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Written as getTime() milliseconds, so 1000 is one second after the epoch; element.getAsLong() is read
 * back through new Date(long).
 */
public class TimestampTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

	@Override
	public Date deserialize(JsonElement element,
			Type type, JsonDeserializationContext dc) {
		return new Date(element.getAsLong());
	}

	@Override
	public JsonElement serialize(Date value,
			Type type, JsonSerializationContext jsc) {
		return new JsonPrimitive(value.getTime());
	}

}
