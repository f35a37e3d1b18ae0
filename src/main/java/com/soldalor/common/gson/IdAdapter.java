/*
 * Maps a BaseId subtype to and from a bare JSON string. Serialization writes id.getId() as a
 * primitive. Deserialization calls the subtype's single-String constructor, which is looked up
 * once per adapter and made accessible so non-public constructors work too.
 */
package com.soldalor.common.gson;

import com.google.common.base.Strings;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.soldalor.common.data.BaseId;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

public class IdAdapter<T extends BaseId> implements JsonSerializer<T>, JsonDeserializer<T> {

	public static <T extends BaseId> IdAdapter<T> of(Class<T> clazz) {
		return new IdAdapter<T>(clazz);
	}

	private final Constructor<T> constructor;

	/**
	 * Both reflection failures are rethrown as IllegalArgumentException, so a type without a
	 * (String) constructor is rejected when the adapter is built, not on first use.
	 */
	public IdAdapter(Class<T> clazz) {
		try {
			constructor = clazz.getDeclaredConstructor(String.class);
			constructor.setAccessible(true);
		} catch (SecurityException e) {
			throw new IllegalArgumentException(e);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public T deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
			{
		String string = je.getAsString();
		// When Strings.isNullOrEmpty(string) holds, no instance is created and null is returned.
		return Strings.isNullOrEmpty(string) ? null : newInstance(string);
	}

	/**
	 * Protected so a subclass can change how instances are built; any failure, including an
	 * exception thrown inside the id's constructor, surfaces as IllegalStateException.
	 */
	protected T newInstance(String string) {
		try {
			return constructor.newInstance(string);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public JsonElement serialize(T id, Type type,
			JsonSerializationContext jsc) {
		return new JsonPrimitive(id.getId());
	}

}
