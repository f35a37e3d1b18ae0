package com.soldalor.common.gson;

import com.google.common.base.Strings;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.soldalor.common.data.UserKey;

import java.lang.reflect.Type;

/**
 * Writes a UserKey as its id (type prefix plus name) and rebuilds it through the UserKey
 * factories, so the type and the typed value are set again.
 */
public class UserKeyAdapter implements JsonSerializer<UserKey>, JsonDeserializer<UserKey> {

	/**
	 * "P+86-138..." gives a phone key, "Ea@b.c" an e-mail key, "I..." a PYQ id key; anything else
	 * gives null.
	 */
	public static UserKey parse(String source) {
		if (Strings.isNullOrEmpty(source) || source.length() < 2) {
			return null;
		}
		String rest = source.substring(1);
		String prefix = source.substring(0, 1);
		if (UserKey.UserType.PHONE.getPrefix().equals(prefix)) {
			return UserKey.phoneNumber(PhoneNumberAdapter.parse(rest));
		} else if (UserKey.UserType.EMAIL.getPrefix().equals(prefix)) {
			return UserKey.email(rest);
		} else if (UserKey.UserType.PYQ_ID.getPrefix().equals(prefix)) {
			return UserKey.pyqId(rest);
		}
		return null;
	}

	@Override
	public UserKey deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return parse(json.getAsString());
	}

	@Override
	public JsonElement serialize(UserKey key, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(key.getId());
	}

}
