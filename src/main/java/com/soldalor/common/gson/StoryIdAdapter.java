package com.soldalor.common.gson;

import com.google.common.base.bg;
import com.google.gson.aa;
import com.google.gson.ab;
import com.google.gson.u;
import com.google.gson.v;
import com.google.gson.w;
import com.soldalor.common.data.StoryId;

import java.lang.reflect.Type;

public class StoryIdAdapter implements ab<StoryId>, v<StoryId> {

	private IdAdapter<StoryId> idAdapter;

	public StoryIdAdapter() {
		idAdapter = IdAdapter.of(StoryId.class);
	}

	/**
	 * Quotes and braces are stripped. For the object form, the text between the first and second
	 * colon is the id, so {"id":"abc"} gives "abc".
	 */
	public static StoryId fromString(String s) {
		StoryId id = null;
		if (!bg.a(s)) {
			String id0 = s.replace("\"", "");
			if (id0.startsWith("{")) {
				id0 = id0.replace("{", "").replace("}", "");
				String[] parts = id0.split(":");
				id = new StoryId(parts[1]);
			} else {
				id = new StoryId(id0);
			}
		}
		return id;
	}

	@Override
	public StoryId deserialize(w je, Type type, u jdc) {
		// je.toString() is passed whole; fromString removes any quotes and braces it carries.
		String s = je.toString();
		return fromString(s);
	}

	@Override
	public w serialize(StoryId id, Type type, aa jsc) {
		return idAdapter.serialize(id, type, jsc);
	}

}
