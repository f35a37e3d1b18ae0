package com.soldalor.common.data;

import com.google.common.collect.lk;

import java.util.Map;

public enum SharedId$Type {
  USER("u"),
  @Deprecated
  MESSAGE("m"),
  @Deprecated
  STORY("s");
  
  /**
   * Filled in the static block because enum constructors run before this map exists.
   */
  private static final Map<String, SharedId$Type> prefixeMap = lk.a();
  
  static {
    for (SharedId$Type type : SharedId$Type.values()) {
      // Prefixes must be unique; a repeated prefix would replace the earlier entry.
      prefixeMap.put(type.getPrefix(), type);
    }
  }
  
  public static SharedId$Type getType(String prefix) {
    // Returns null for an unknown prefix.
    return prefixeMap.get(prefix);
  }
  
  final String prefix;
  
  private SharedId$Type(String text) {
    this.prefix = text;
  }

  public final String getPrefix() {
    return prefix;
  }
}
