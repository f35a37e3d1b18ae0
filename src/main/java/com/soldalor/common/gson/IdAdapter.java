package com.soldalor.common.gson;

import com.google.common.base.bg;
import com.google.gson.aa;
import com.google.gson.ab;
import com.google.gson.u;
import com.google.gson.v;
import com.google.gson.w;
import com.google.gson.z;
import com.soldalor.common.data.BaseId;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

/**
 * Maps an id type to a bare JSON string holding its getId() value, and back.
 */
public class IdAdapter<T extends BaseId> implements ab<T>, v<T> {

	public static <T extends BaseId> IdAdapter<T> of(Class<T> clazz) {
		return new IdAdapter<T>(clazz);
	}

	private final Constructor<T> constructor;

	/**
	 * Fails at construction with IllegalArgumentException when clazz has no single-String
	 * constructor; setAccessible lets private constructors be used.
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
	public T deserialize(w je, Type type, u jdc)
			{
		String string = je.b();
		// When bg.a(string) holds, no instance is created and null is returned.
		return bg.a(string) ? null : newInstance(string);
	}

	/**
	 * Any failure inside the constructor is rethrown as IllegalStateException wrapping the cause.
	 */
	protected T newInstance(String string) {
		try {
			return constructor.newInstance(string);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public w serialize(T id, Type type,
			aa jsc) {
		return new z(id.getId());
	}

}
