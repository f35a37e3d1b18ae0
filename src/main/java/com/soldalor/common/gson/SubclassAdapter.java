/*
 * Serializes and deserializes values of an abstract base type by a "_TYPE" field that holds the
 * subclass's simple name. Reading resolves that name through a map seeded from the @Subclasses
 * annotation, then by Class.forName in each known package, caching each hit. A missing "_TYPE"
 * selects the InheritanceMeta defaultType, an unresolvable one selects fallbackType, and when the
 * chosen type is null the result is null. Writing omits "_TYPE" only for an instance of the
 * default type, which matches how reading treats its absence.
 */
package com.soldalor.common.gson;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.soldalor.common.data.InheritanceMeta;
import com.soldalor.common.data.Subclasses;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubclassAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {

	/**
	 * Extra package names are searched alongside the base type's own package, which is always
	 * included.
	 */
	public static <T> SubclassAdapter<T> create(Class<T> clazz,
			String... packageNames) {
		return new SubclassAdapter<T>(clazz, packageNames);
	}

	private final Class<?> defaultType;

	private final Class<?> fallbackType;
	/**
	 * getType adds resolved names to this map during deserialization, so it is a concurrent map
	 * that tolerates puts from parallel calls.
	 */
	private Map<String, Class<?>> types = Maps.newConcurrentMap();

	private final Set<String> packageNames;

	private final Class<T> baseType;

	private Logger logger = LoggerFactory.getLogger(getClass());

	protected SubclassAdapter(Class<T> clazz, String... packageNames) {
		// Only abstract classes and interfaces are accepted; a concrete base fails here with
		// IllegalArgumentException.
		Preconditions.checkArgument(Modifier.isAbstract(clazz.getModifiers())
				|| Modifier.isInterface(clazz.getModifiers()));
		InheritanceMeta im = clazz.getAnnotation(InheritanceMeta.class);
		if (im == null) {
			defaultType = null;
			fallbackType = null;
		} else {
			defaultType = NullUtil
					.normalizeNullType(clazz, im.defaultType());
			fallbackType = NullUtil.normalizeNullType(clazz,
					im.fallbackType());
		}
		this.baseType = clazz;
		this.packageNames = new HashSet<String>();
		// A trailing dot is stored so a package name and a simple type name concatenate directly
		// into a class name.
		this.packageNames.add(clazz.getPackage().getName() + ".");
		for (String s : packageNames) {
			this.packageNames.add(s + ".");
		}
		Subclasses subclasses = clazz.getAnnotation(Subclasses.class);
		if (subclasses != null) {
			for (Class<?> s : subclasses.value()) {
				Preconditions.checkArgument(clazz.isAssignableFrom(s));
				// Keyed by simple name, so a later listed subclass with the same simple name
				// replaces an earlier one.
				types.put(s.getSimpleName(), s);
			}
		}
	}

	private Class<?> getType(JsonElement json) {
		JsonObject jsonObject = (JsonObject) json;
		JsonElement element = jsonObject.get("_TYPE");
		Class<?> type = null;
		if (element == null) {
			type = defaultType;
		} else {
			String typeName = element.getAsString();
			type = types.get(typeName);
			if (type == null) {
				for (String packageName : packageNames) {
					try {
						// initialize=false keeps static initializers from running merely to test a
						// name.
						Class<?> found = Class.forName(packageName + typeName, false,
								SubclassAdapter.class.getClassLoader());
						// A class with that name in a listed package but outside the hierarchy is
						// ignored, and the search goes on.
						if (!baseType.isAssignableFrom(found)) {
							continue;
						}
						type = found;
						types.put(typeName, type);
						return type;
					} catch (ClassNotFoundException e) {
					}
				}
				// Each unresolved name is looked up and logged again on every call, since only
				// successes are cached.
				logger.warn("subtype " + typeName + "not exists, use fallback type:"
						+ fallbackType);
				type = fallbackType;
			}
		}
		return type;
	}

	@Override
	public T deserialize(JsonElement json, Type expected, JsonDeserializationContext context) {
		Class<?> clazz = getType(json);
		// A null type, from no default or no fallback, yields null instead of an exception.
		return clazz == null ? null : context.deserialize(json, clazz);
	}

	@Override
	public JsonElement serialize(T value, Type type, JsonSerializationContext context) {
		// Without a type argument the context serializes by the value's runtime class, so the
		// subclass's own fields are written.
		JsonElement element = context.serialize(value);
		// Only JSON objects can take the added field, so a subclass whose adapter produces a
		// non-object fails this cast.
		if (defaultType == null || !defaultType.equals(value.getClass())) {
			((JsonObject) element).add("_TYPE", new JsonPrimitive(value.getClass()
					.getSimpleName()));
		}
		return element;
	}

}
