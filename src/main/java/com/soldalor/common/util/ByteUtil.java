/*
 * Converts between Strings and their UTF-8 bytes through one shared Charset.
 */
package com.soldalor.common.util;

import java.nio.charset.Charset;

/**
 * Conversion between Strings and their UTF-8 bytes.
 */
public final class ByteUtil {
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private ByteUtil() {
  }

  /**
   * A null s throws NullPointerException. For example, "é" gives two bytes.
   */
  public static byte[] fromString(String s) {
    return s.getBytes(UTF_8);
  }

  public static String toString(byte[] bytes) {
    return new String(bytes, UTF_8);
  }
}
