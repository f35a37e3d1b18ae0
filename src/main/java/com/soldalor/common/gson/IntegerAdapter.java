package com.soldalor.common.gson;

import com.google.gson.aa;
import com.google.gson.ab;
import com.google.gson.u;
import com.google.gson.v;
import com.google.gson.w;
import com.google.gson.z;

import java.lang.reflect.Type;

public class IntegerAdapter implements ab<Integer>, v<Integer> {

    @Override
    public Integer deserialize(w element, Type type, u dc) {
        // Integer.parseInt throws NumberFormatException on non-numeric text.
        return Integer.parseInt(element.b());
    }

    @Override
    public w serialize(Integer value, Type type, aa jsc) {
        // Zero maps to null, and any other value to its decimal string, so 42 becomes "42".
        return value == 0 ? null : new z(value.toString());
    }

}
