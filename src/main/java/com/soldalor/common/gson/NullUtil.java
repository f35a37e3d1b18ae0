/*
 * Treats Java null and the Null marker class alike as "no type", turning a Class value that cannot
 * itself be null into a nullable one.
 */
package com.soldalor.common.gson;

import com.google.common.base.Preconditions;
import com.soldalor.common.data.Null;

public class NullUtil {
	public static final boolean isNullType(Class<?> clazz) {
		return clazz == null || clazz.equals(Null.class);
	}

	/**
	 * For example, Null.class and null both give null, and String.class is returned unchanged.
	 */
	public static Class<?> normalizeNullType(Class<?> clazz) {
		return isNullType(clazz) ? null : clazz;
	}

	/**
	 * For a real type, baseType.isAssignableFrom(clazz) is passed to Preconditions.checkArgument.
	 */
	public static Class<?> normalizeNullType(Class<?> baseType, Class<?> clazz) {
		if (isNullType(clazz)) {
			clazz = null;
		} else {
			// A failure throws IllegalArgumentException, so SubclassAdapter rejects an
			// InheritanceMeta type that is not a subtype of its base as soon as the adapter is
			// constructed.
			Preconditions.checkArgument(baseType.isAssignableFrom(clazz));
		}
		return clazz;
	}
}
