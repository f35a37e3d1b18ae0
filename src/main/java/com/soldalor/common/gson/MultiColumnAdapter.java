package com.soldalor.common.gson;

import com.google.gson.aa;
import com.google.gson.ab;
import com.google.gson.u;
import com.google.gson.v;
import com.google.gson.w;
import com.google.gson.y;
import com.soldalor.common.data.MultiColumn;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

public class MultiColumnAdapter implements ab<MultiColumn>,
		v<MultiColumn> {

	/**
	 * Generic type of MultiColumn.properties, read once by reflection so the map decodes with its
	 * full type. A missing field fails class initialisation.
	 */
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
	public MultiColumn deserialize(w je, Type type,
			u jdc) {
		y je2 = (y) je;
		// Accepts a wrapper with a "properties" member or a bare map; without that member the
		// whole object is decoded as the map.
		w element = je2.a("properties");
		Map<String, Object> properties = jdc.a(
				element != null ? element : je, propertiesType);
		MultiColumn mc = new MultiColumn();
		mc.setProperties(properties);
		return mc;
	}

	@Override
	public w serialize(MultiColumn mc, Type type,
			aa jsc) {
		// A null column and an empty column both serialize to null.
		return mc == null || mc.getProperties().isEmpty() ? null : jsc
				.a(mc.getProperties(), propertiesType);
	}

}
