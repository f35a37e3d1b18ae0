/*
 * Converts MultiColumn to and from its properties map. The map's generic type comes from the
 * declared "properties" field, so the context can deserialize keys and values with their declared
 * types. The written form is the bare map, while reading also accepts the map wrapped under a
 * "properties" key.
 */
package com.soldalor.common.gson;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldalor.common.data.MultiColumn;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

public class MultiColumnAdapter implements JsonSerializer<MultiColumn>,
		JsonDeserializer<MultiColumn> {

	private static Type propertiesType;

	static {
		try {
			Field field = MultiColumn.class.getDeclaredField("properties");
			propertiesType = field.getGenericType();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public MultiColumn deserialize(JsonElement je, Type type,
			JsonDeserializationContext jdc) {
		// Non-object input, such as a string or array, fails this cast with ClassCastException.
		JsonObject jsonObject = (JsonObject) je;
		JsonElement element = jsonObject.get("properties");
		// {"properties":{"a":"1"}} and {"a":"1"} both give the map {a=1}; a flat map that happens
		// to contain a "properties" key is taken as the wrapped form.
		Map<String, String> properties = jdc.deserialize(
				element != null ? element : je, propertiesType);
		MultiColumn mc = new MultiColumn();
		mc.setProperties(properties);
		return mc;
	}

	@Override
	public JsonElement serialize(MultiColumn mc, Type type,
			JsonSerializationContext jsc) {
		// A null MultiColumn and one with an empty map are both written as null.
		return mc == null || mc.getProperties().isEmpty() ? null : jsc
				.serialize(mc.getProperties(), propertiesType);
	}

}
