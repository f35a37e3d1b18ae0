/*
 * Reads and writes PhoneNumber as one string. parse splits a leading "+digits" off as the country
 * code and passes the rest, after an optional '-', to PhoneNumber.of. Any other non-empty text
 * goes whole to the single-argument constructor.
 */
package com.soldalor.common.gson;

import com.google.common.base.Strings;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.soldalor.common.data.PhoneNumber;

import java.lang.reflect.Type;

public class PhoneNumberAdapter implements JsonSerializer<PhoneNumber>,
		JsonDeserializer<PhoneNumber> {

	/**
	 * For example "+86-13800000000" gives of("86", "13800000000"), while "+8613800000000" has no
	 * separator after the digits and is kept whole.
	 */
	public static PhoneNumber parse(String source) {
		if (source.startsWith("+")) {
			int i = 1;
			// Advances i past the country-code digits; the loop body is empty because the
			// condition does the work.
			for (; i < source.length() && Character.isDigit(source.charAt(i)); i++) {

			}
			// i > 1 needs at least one digit after '+', and i < length needs a character after the
			// digits, so "+-1" and "+86" fall through to the whole-string case.
			if (i < source.length() && i > 1) {
				String cc = source.substring(1, i);
				if (source.charAt(i) == '-') {
					i++;
				}
				// At least two characters must remain for the local part; "+86-1" leaves one and
				// is kept whole.
				if (i + 1 < source.length()) {
					return PhoneNumber.of(cc, source.substring(i));
				}
			}
		}
		// Also reached when the "+" form is rejected, so the original string, plus sign included,
		// is stored unchanged.
		return Strings.isNullOrEmpty(source) ? null : new PhoneNumber(source);
	}

	@Override
	public PhoneNumber deserialize(final JsonElement json, final Type typeOfT,
			final JsonDeserializationContext context) {
		return parse(json.getAsString());
	}

	@Override
	public JsonElement serialize(final PhoneNumber src, final Type typeOfSrc,
			final JsonSerializationContext context) {
		return new JsonPrimitive(src.toString());
	}

}
