/*
 * Wraps a delegate adapter together with its declared type. Reads always go straight to the
 * delegate. Writes may swap in the adapter Gson holds for the value's runtime class, asked through
 * a_3.getAdapter. The delegate is kept if the runtime class matches the declared type, or if the
 * looked-up adapter is an r while the delegate is not.
 */
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class x<T> extends TypeAdapter<T>
{
  private final Gson a_3;
  private final TypeAdapter<T> b;
  private final Type c;

  x(Gson a_3, TypeAdapter<T> b, Type c)
  {
    this.a_3 = a_3;
    this.b = b;
    this.c = c;
  }

  public final T read(JsonReader reader)
    throws IOException
  {
    return this.b.read(reader);
  }

  public final void write(JsonWriter writer, T value)
    throws IOException
  {
    TypeAdapter adapter = this.b;
    Type runtimeType = this.c;
    // Any Class declared type, Object and TypeVariable included, is replaced by the value's class.
    // For example, declared Number with value Integer gives Integer, which differs, so the lookup
    // runs. Declared Integer with value Integer gives the same Class object, so the delegate
    // writes.
    if ((value != null) && ((runtimeType == Object.class) || ((runtimeType instanceof TypeVariable)) || ((runtimeType instanceof Class))))
      runtimeType = value.getClass();
    // Use the runtime type's adapter, unless it is a reflective one and the declared adapter is not
    if (runtimeType != this.c)
    {
      adapter = this.a_3.getAdapter(TypeToken.a(runtimeType));
      if ((adapter instanceof r))
        if (!(this.b instanceof r))
          adapter = this.b;
    }
    adapter.write(writer, value);
  }
}
