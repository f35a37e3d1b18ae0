package com.soldalor.common.gson;

import com.google.common.base.bg;
import com.google.gson.aa;
import com.google.gson.ab;
import com.google.gson.u;
import com.google.gson.v;
import com.google.gson.w;
import com.google.gson.z;
import com.soldalor.common.data.PhoneNumber;

import java.lang.reflect.Type;

public class PhoneNumberAdapter implements ab<PhoneNumber>,
		v<PhoneNumber> {

	/**
	 * Splits "+<digits>[-]<rest>" into country code and rest, so "+86-12345" gives "86" and
	 * "12345". "+86", or a rest under two characters, becomes single-argument PhoneNumber(source).
	 */
	public static PhoneNumber parse(String source) {
		if (source.startsWith("+")) {
			int i = 1;
			for (; i < source.length() && Character.isDigit(source.charAt(i)); i++) {

			}
			if (i < source.length() && i > 1) {
				String cc = source.substring(1, i);
				if (source.charAt(i) == '-') {
					i++;
				}
				if (i + 1 < source.length()) {
					return PhoneNumber.of(cc, source.substring(i));
				}
			}
		}
		return bg.a(source) ? null : new PhoneNumber(source);
	}

	@Override
	public PhoneNumber deserialize(final w json, final Type typeOfT,
			final u context) {
		return parse(json.b());
	}

	@Override
	public w serialize(final PhoneNumber src, final Type typeOfSrc,
			final aa context) {
		return new z(src.toString());
	}

}
