/*
 * A Gson adapter that writes a GeoPoint as its toString text and reads back two comma-separated
 * numbers.
 */
package com.soldalor.common.gson;

import com.google.common.base.Strings;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.soldalor.common.data.GeoPoint;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

/**
 * Writes a GeoPoint as its "lat,lng" string and parses it back; bad input gives null.
 */
public class GeoPointAdapter implements JsonSerializer<GeoPoint>, JsonDeserializer<GeoPoint> {

	private static Pattern PATTERN = Pattern.compile(",");

	/**
	 * Needs exactly two parts. " 39.9, 116.4" gives GeoPoint(39.9, 116.4) after trimming, while
	 * "1,2,3" gives null, and so does "1," because split drops its trailing empty part.
	 */
	public static GeoPoint parse(String source) {
		if (!Strings.isNullOrEmpty(source)) {
			String values[] = PATTERN.split(source);
			try {
				if (values.length == 2) {
					return new GeoPoint(Double.parseDouble(values[0].trim()),
							Double.parseDouble(values[1].trim()));
				}
			} catch (NumberFormatException e) {
			}
		}
		return null;
	}

	@Override
	public GeoPoint deserialize(JsonElement element, Type type, JsonDeserializationContext dc) {
		// A null element gives null without calling parse.
		return element == null ? null : parse(element.getAsString());
	}

	@Override
	public JsonElement serialize(GeoPoint point, Type type, JsonSerializationContext jsc) {
		// A null point gives null. parse can read the result back only if GeoPoint.toString writes
		// the two values separated by a single comma.
		return point == null ? null : new JsonPrimitive(point.toString());
	}

}
