/*
 * Stores ImageMeta as one comma-separated string of two integers, which parse turns into
 * ImageMeta.size(first, second). Input that does not fit this form is logged and yields null
 * rather than throwing. Serialization writes im.toString(), so deserialization expects that text
 * in the form parse accepts.
 */
package com.soldalor.common.gson;

import com.google.common.base.Strings;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.soldalor.common.data.ImageMeta;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageMetaAdapter implements JsonSerializer<ImageMeta>, JsonDeserializer<ImageMeta> {

	private static Pattern PATTERN = Pattern.compile(",");

	private static Logger logger = LoggerFactory
			.getLogger(ImageMetaAdapter.class);

	/**
	 * For example "640,480" gives size(640, 480), while a null or empty source returns null
	 * without a warning.
	 */
	public static ImageMeta parse(String source) {
		ImageMeta meta = null;
		if (!Strings.isNullOrEmpty(source)) {
			String values[] = PATTERN.split(source);
			try {
				// Pattern.split drops trailing empty strings, so "640," yields one element and
				// "640,480,1" yields three; both fail this check and reach the warning.
				if (values.length == 2) {
					return ImageMeta.size(Integer.parseInt(values[0]),
							Integer.parseInt(values[1]));
				}
			} catch (NumberFormatException e) {

			}
			// Reached both for a wrong element count and for a swallowed NumberFormatException,
			// such as "a,b" or " 640,480" (parseInt does not trim spaces).
			logger.warn("image meta not valid:" + source);

		}
		return meta;
	}

	@Override
	public ImageMeta deserialize(JsonElement element, Type type, JsonDeserializationContext dc) {
		return element == null ? null : parse(element.getAsString());
	}

	@Override
	public JsonElement serialize(ImageMeta im, Type type,
			JsonSerializationContext jsc) {
		// A null ImageMeta yields no element instead of the text "null".
		return im == null ? null : new JsonPrimitive(im.toString());
	}

}
