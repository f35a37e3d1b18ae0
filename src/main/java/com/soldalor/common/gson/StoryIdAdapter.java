/*
 * Reads StoryId from either a plain JSON string or a one-field object by working on the element's
 * JSON text, and writes it through IdAdapter as a plain string.
 */
package com.soldalor.common.gson;

import com.google.common.base.Strings;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.soldalor.common.data.StoryId;

import java.lang.reflect.Type;

public class StoryIdAdapter implements JsonSerializer<StoryId>, JsonDeserializer<StoryId> {

	/**
	 * Used only for serialization; reading needs the object form, which IdAdapter does not accept.
	 */
	private IdAdapter<StoryId> idAdapter;

	public StoryIdAdapter() {
		idAdapter = IdAdapter.of(StoryId.class);
	}

	public static StoryId fromString(String s) {
		StoryId id = null;
		if (!Strings.isNullOrEmpty(s)) {
			// Strips every double quote, because deserialize passes JSON text and "\"abc\"" must
			// become abc.
			String text = s.replace("\"", "");
			// {"id":"abc"} becomes {id:abc}, then id:abc, and parts[1] is abc; an object value
			// containing ':' keeps only the segment after the first colon.
			if (text.startsWith("{")) {
				text = text.replace("{", "").replace("}", "");
				String[] parts = text.split(":");
				id = new StoryId(parts[1]);
			} else {
				id = new StoryId(text);
			}
		}
		return id;
	}

	@Override
	public StoryId deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) {
		// toString gives JSON text including quotes and braces, which fromString relies on;
		// getAsString would fail on the object form.
		String s = je.toString();
		return fromString(s);
	}

	@Override
	public JsonElement serialize(StoryId id, Type type, JsonSerializationContext jsc) {
		return idAdapter.serialize(id, type, jsc);
	}

}
