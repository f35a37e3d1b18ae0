/*
 * Checks e-mail address text against one simple pattern.
 */
package com.soldalor.common.util;

import java.util.regex.Pattern;

public final class EmailUtil {
  private static final Pattern EMAIL_PATTERN =
      Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

  private EmailUtil() {
  }

  public static boolean isValidEmail(String email) {
    return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
  }
}
