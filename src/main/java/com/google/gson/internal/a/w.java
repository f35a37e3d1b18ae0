/*
 * Registers java.sql.Time handling: when the token's a() value is exactly Time.class it returns a
 * v adapter, otherwise null so Gson consults other factories.
 */
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.sql.Time;

final class w
  implements TypeAdapterFactory
{
  @Override
  public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken)
  {
    if (typeToken.a() == Time.class)
      return (TypeAdapter<T>) new v();
    return null;
  }
}
