/*
 * Adapter that refuses java.lang.Class in both directions by throwing
 * UnsupportedOperationException.
 */
package com.google.gson.internal.a;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

final class z extends TypeAdapter
{
  public final Object read(JsonReader reader)
  {
    throw new UnsupportedOperationException("Attempted to deserialize a java.lang.Class. Forgot to register a type adapter?");
  }

  public final void write(JsonWriter writer, Object value)
  {
    // The value must be a Class; null or any other object fails here with NullPointerException or
    // ClassCastException instead.
    Class clazz = (Class)value;
    throw new UnsupportedOperationException("Attempted to serialize java.lang.Class: " + clazz.getName() + ". Forgot to register a type adapter?");
  }
}
