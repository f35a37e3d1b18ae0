package com.soldalor.common.util;

import com.soldalor.common.data.IfriendId;

public final class IfriendIdUtil {
  private IfriendIdUtil() {
  }

  /**
   * False for null and for the reserved system (888-) and group (999-) ids; true otherwise.
   */
  @SuppressWarnings("deprecation")
  public static boolean isNormalUser(IfriendId id) {
    if (id == null || id.getId() == null) {
      return false;
    }
    String s = id.getId();
    return !s.startsWith(IfriendId.SYSTEM_RESERVED_COUNTRY_CODE + "-")
        && !s.startsWith(IfriendId.IFRIEND_GROUP_COUNTRY_CODE + "-");
  }
}
