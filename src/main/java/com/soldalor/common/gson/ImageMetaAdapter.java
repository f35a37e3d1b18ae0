package com.soldalor.common.gson;

import com.google.common.base.bg;
import com.google.gson.aa;
import com.google.gson.ab;
import com.google.gson.u;
import com.google.gson.v;
import com.google.gson.w;
import com.google.gson.z;
import com.soldalor.common.data.ImageMeta;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageMetaAdapter implements ab<ImageMeta>, v<ImageMeta> {

	private static Pattern PATTERN = Pattern.compile(",");

	private static Logger logger = LoggerFactory
			.getLogger(ImageMetaAdapter.class);

	/**
	 * Accepts exactly two comma-separated integers. For example, "640,480" gives
	 * ImageMeta.size(640, 480), while "1,2,3" or "a,b" logs a warning and yields null.
	 */
	public static ImageMeta parse(String source) {
		ImageMeta meta = null;
		if (!bg.a(source)) {
			String values[] = PATTERN.split(source);
			try {
				if (values.length == 2) {
					return ImageMeta.size(Integer.parseInt(values[0]),
							Integer.parseInt(values[1]));
				}
			} catch (NumberFormatException e) {

			}
			logger.warn("image meta not valid:" + source);

		}
		return meta;
	}

	@Override
	public ImageMeta deserialize(w element, Type type, u dc) {
		// A null element gives null without calling parse.
		return element == null ? null : parse(element.b());
	}

	@Override
	public w serialize(ImageMeta im, Type type,
			aa jsc) {
		return im == null ? null : new z(im.toString());
	}

}
