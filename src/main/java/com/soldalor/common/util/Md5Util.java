package com.soldalor.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 checksums of files, as lowercase 32-character hex strings.
 */
public final class Md5Util {
  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

  private Md5Util() {
  }

  /**
   * The file's MD5 as hex, or null when it cannot be read or digested.
   */
  public static String md5(File file) {
    InputStream in = null;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      in = new FileInputStream(file);
      byte[] buffer = new byte[8 * 1024];
      int length;
      while ((length = in.read(buffer)) != -1) {
        digest.update(buffer, 0, length);
      }
      byte[] bytes = digest.digest();
      StringBuilder sb = new StringBuilder(2 * bytes.length);
      for (byte b : bytes) {
        sb.append(HEX_DIGITS[(b & 0xf0) >> 4]).append(HEX_DIGITS[b & 0x0f]);
      }
      return sb.toString();
    } catch (Exception e) {
      return null;
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          // ignored
        }
      }
    }
  }
}
