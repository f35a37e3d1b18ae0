package com.soldalor.common.util;

import com.google.common.base.Joiner;

/**
 * Joiners shared by the id and value types: fields join on ':', lists on ','.
 */
public final class Joiners {
  public static final Joiner FIELD_JOINER = Joiner.on(':');
  public static final Joiner SKIP_NULL_FIELD_JOINER = FIELD_JOINER.skipNulls();
  public static final Joiner LIST_JOINER = Joiner.on(',');

  private Joiners() {
  }
}
