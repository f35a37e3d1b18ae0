/*
 * Holds the built-in adapters as static constants, each paired with a factory that offers that
 * adapter only for its bound type or types. The three a overloads build those factories as at, au
 * or av instances, while a few factories are created directly.
 */
package com.google.gson.internal.a;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;

public final class y
{
  /**
   * Static fields initialise in textual order, so each adapter must be declared before the factory
   * that captures it, or the factory would hold null.
   */
  public static final TypeAdapter<Class> a = new z();
  public static final TypeAdapterFactory b = a(Class.class, a);
  public static final TypeAdapter<BitSet> c = new ak();
  public static final TypeAdapterFactory d = a(BitSet.class, c);
  public static final TypeAdapter<Boolean> e = new aw();
  public static final TypeAdapter<Boolean> f = new ba();
  /**
   * The Boolean factory binds adapter e; f is not bound to any factory here.
   */
  public static final TypeAdapterFactory g = a(Boolean.TYPE, Boolean.class, e);
  public static final TypeAdapter<Number> h = new bb();
  public static final TypeAdapterFactory i = a(Byte.TYPE, Byte.class, h);
  public static final TypeAdapter<Number> j = new bc();
  public static final TypeAdapterFactory k = a(Short.TYPE, Short.class, j);
  public static final TypeAdapter<Number> l = new bd();
  public static final TypeAdapterFactory m = a(Integer.TYPE, Integer.class, l);
  public static final TypeAdapter<Number> n = new be();
  public static final TypeAdapter<Number> o = new bf();
  public static final TypeAdapter<Number> p = new aa();
  public static final TypeAdapter<Number> q = new ab();
  public static final TypeAdapterFactory r = a(Number.class, q);
  public static final TypeAdapter<Character> s = new ac();
  public static final TypeAdapterFactory t = a(Character.TYPE, Character.class, s);
  public static final TypeAdapter<String> u = new ad();
  public static final TypeAdapter<BigDecimal> v = new ae();
  public static final TypeAdapter<BigInteger> w = new af();
  public static final TypeAdapterFactory x = a(String.class, u);
  public static final TypeAdapter<StringBuilder> y = new ag();
  public static final TypeAdapterFactory z = a(StringBuilder.class, y);
  public static final TypeAdapter<StringBuffer> A = new ah();
  public static final TypeAdapterFactory B = a(StringBuffer.class, A);
  public static final TypeAdapter<URL> C = new ai();
  public static final TypeAdapterFactory D = a(URL.class, C);
  public static final TypeAdapter<URI> E = new aj();
  public static final TypeAdapterFactory F = a(URI.class, E);
  public static final TypeAdapter<InetAddress> G = new al();
  /**
   * Built with ay directly rather than through an a overload.
   */
  public static final TypeAdapterFactory H = new ay(InetAddress.class, G);
  public static final TypeAdapter<UUID> I = new am();
  public static final TypeAdapterFactory J = a(UUID.class, I);
  public static final TypeAdapterFactory K = new an();
  public static final TypeAdapter<Calendar> L = new ap();
  /**
   * Binds one adapter to both Calendar and GregorianCalendar through ax.
   */
  public static final TypeAdapterFactory M = new ax(Calendar.class, GregorianCalendar.class, L);
  public static final TypeAdapter<Locale> N = new aq();
  public static final TypeAdapterFactory O = a(Locale.class, N);
  public static final TypeAdapter<com.google.gson.w> P = new ar();
  public static final TypeAdapterFactory Q = a(com.google.gson.w.class, P);
  public static final TypeAdapterFactory R = new as();

  /**
   * Matches on a full TypeToken, so generic types can be bound, wrapping both arguments in an at.
   */
  public static <TT> TypeAdapterFactory a(TypeToken<TT> typeToken, TypeAdapter<TT> adapter)
  {
    return new at(typeToken, adapter);
  }

  public static <TT> TypeAdapterFactory a(Class<TT> type, TypeAdapter<TT> adapter)
  {
    return new au(type, adapter);
  }

  /**
   * The adapter bound is ? super TT, so one Number adapter can serve a primitive and boxed pair.
   * For example, i binds h to Byte.TYPE and Byte.class.
   */
  public static <TT> TypeAdapterFactory a(Class<TT> unboxedType, Class<TT> boxedType, TypeAdapter<? super TT> adapter)
  {
    return new av(unboxedType, boxedType, adapter);
  }
}
