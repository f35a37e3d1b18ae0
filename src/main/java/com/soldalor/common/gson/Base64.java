package com.soldalor.common.gson;

import java.util.Arrays;

/**
 * Standard-alphabet Base64 codec (RFC 2045) with the MiGBase64-style static API. Works on every
 * Android level (java.util.Base64 needs API 26).
 */
public final class Base64 {
  private static final char[] CA =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
  private static final int[] IA = new int[256];

  static {
    Arrays.fill(IA, -1);
    for (int i = 0; i < CA.length; i++) {
      IA[CA[i]] = i;
    }
    IA['='] = 0;
  }

  private Base64() {
  }

  /**
   * Encodes to a String; with lineSep, a "\r\n" follows every 76 characters.
   */
  public static String encodeToString(byte[] data, boolean lineSep) {
    int sLen = data != null ? data.length : 0;
    if (sLen == 0) {
      return "";
    }
    StringBuilder sb = new StringBuilder((sLen + 2) / 3 * 4 + (lineSep ? sLen / 57 * 2 : 0));
    int lineChars = 0;
    for (int s = 0; s < sLen; s += 3) {
      int n = sLen - s;
      int i = (data[s] & 0xff) << 16 | (n > 1 ? (data[s + 1] & 0xff) << 8 : 0)
          | (n > 2 ? (data[s + 2] & 0xff) : 0);
      sb.append(CA[(i >>> 18) & 0x3f]).append(CA[(i >>> 12) & 0x3f]);
      sb.append(n > 1 ? CA[(i >>> 6) & 0x3f] : '=').append(n > 2 ? CA[i & 0x3f] : '=');
      lineChars += 4;
      if (lineSep && lineChars == 76 && s + 3 < sLen) {
        sb.append("\r\n");
        lineChars = 0;
      }
    }
    return sb.toString();
  }

  /**
   * Decodes a Base64 String; characters outside the alphabet (line separators, blanks) are
   * skipped. Returns an empty array for null or empty input.
   */
  public static byte[] decode(String str) {
    if (str == null || str.length() == 0) {
      return new byte[0];
    }
    byte[] out = new byte[str.length() * 3 / 4 + 3];
    int o = 0;
    int acc = 0;
    int count = 0;
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if (c == '=') {
        break;
      }
      int v = c < 256 ? IA[c] : -1;
      if (v < 0) {
        continue;
      }
      acc = (acc << 6) | v;
      if (++count == 4) {
        out[o++] = (byte) (acc >> 16);
        out[o++] = (byte) (acc >> 8);
        out[o++] = (byte) acc;
        acc = 0;
        count = 0;
      }
    }
    if (count == 2) {
      out[o++] = (byte) (acc >> 4);
    } else if (count == 3) {
      out[o++] = (byte) (acc >> 10);
      out[o++] = (byte) (acc >> 2);
    }
    return Arrays.copyOf(out, o);
  }
}
