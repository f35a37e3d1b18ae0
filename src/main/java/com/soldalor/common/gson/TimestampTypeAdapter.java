package com.soldalor.common.gson;

import com.google.gson.aa;
import com.google.gson.ab;
import com.google.gson.u;
import com.google.gson.v;
import com.google.gson.w;
import com.google.gson.z;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Written as getTime() milliseconds, so 1000 is one second after the epoch; element.d() is read
 * back through new Date(long).
 */
public class TimestampTypeAdapter implements ab<Date>, v<Date> {

	@Override
	public Date deserialize(w element,
			Type Type, u dc) {
		return new Date(element.d());
	}

	@Override
	public w serialize(Date value,
			Type type, aa jsc) {
		return new z(value.getTime());
	}

}
