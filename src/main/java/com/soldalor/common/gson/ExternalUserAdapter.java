/*
 * A Gson adapter that writes an ExternalUser as the string from its toString and reads one back
 * through the static parse.
 */
package com.soldalor.common.gson;

import com.google.common.base.Strings;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.soldalor.common.data.ExternalUser;
import com.soldalor.common.data.UserKey;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes an ExternalUser as its string form "name:key1:key2..." and parses it back.
 */
public class ExternalUserAdapter implements JsonSerializer<ExternalUser>,
		JsonDeserializer<ExternalUser> {

	/**
	 * Splits on ':'. The first part becomes the name, with an empty name turned into null, and
	 * each later part goes through UserKeyAdapter.parse.
	 */
	public static ExternalUser parse(String source) {
		if (source == null) {
			return null;
		}
		String[] parts = source.split(":");
		String name = Strings.emptyToNull(parts[0]);
		// Stays null rather than an empty list when no part yields a key.
		List<UserKey> keys = null;
		for (int i = 1; i < parts.length; i++) {
			UserKey key = UserKeyAdapter.parse(parts[i]);
			// Parts that UserKeyAdapter.parse rejects, such as a one-character part, are dropped.
			// For example, "Ann:x" gives ExternalUser("Ann", null).
			if (key != null) {
				if (keys == null) {
					keys = new ArrayList<UserKey>();
				}
				keys.add(key);
			}
		}
		return new ExternalUser(name, keys);
	}

	@Override
	public ExternalUser deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		return parse(json.getAsString());
	}

	@Override
	public JsonElement serialize(ExternalUser user, Type typeOfSrc,
			JsonSerializationContext context) {
		// parse reads this back only if toString writes the name first and then each key's id, all
		// separated by ':'.
		return new JsonPrimitive(user.toString());
	}

}
