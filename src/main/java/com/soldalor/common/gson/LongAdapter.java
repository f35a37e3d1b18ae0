package com.soldalor.common.gson;

import com.google.gson.aa;
import com.google.gson.ab;
import com.google.gson.u;
import com.google.gson.v;
import com.google.gson.w;
import com.google.gson.z;

import java.lang.reflect.Type;

public class LongAdapter implements ab<Long>, v<Long> {

    @Override
    public Long deserialize(w element, Type type, u dc) {
        // Long.parseLong throws NumberFormatException on non-numeric text.
        return Long.parseLong(element.b());
    }

    @Override
    public w serialize(Long value, Type type, aa jsc) {
        // Zero maps to null, and any other value to its decimal string, so 42 becomes "42".
        return value == 0 ? null : new z(value.toString());
    }

}
