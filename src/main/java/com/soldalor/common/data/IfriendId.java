/*
 * Identifier type over BaseId with a set of reserved ids. Each reserved id is formed from
 * SYSTEM_RESERVED_COUNTRY_CODE, a dash and a small number; for example, LITTLE_I is 888-1.
 */
package com.soldalor.common.data;

public class IfriendId extends BaseId implements Comparable<IfriendId> {

  @Deprecated
  public static final int IFRIEND_GROUP_COUNTRY_CODE = 999;
  public static final int SYSTEM_RESERVED_COUNTRY_CODE = 888;

  public static final String IFRIEND_ID_EMAIL_PREFIX = "E-";

  private static final long serialVersionUID = 1L;

  public static final IfriendId LITTLE_I = new IfriendId(SYSTEM_RESERVED_COUNTRY_CODE + "-" + 1);

  public static final IfriendId SYSTEM_NOTIFICATION =
          new IfriendId(SYSTEM_RESERVED_COUNTRY_CODE + "-" + 2);

  public static final IfriendId FEEDBACK_RECEIVER =
          new IfriendId(SYSTEM_RESERVED_COUNTRY_CODE + "-" + 3);

  public static final IfriendId DEV_LOG_RECEIVER =
          new IfriendId(SYSTEM_RESERVED_COUNTRY_CODE + "-" + 4);

  public static final IfriendId NPC_ALL =
          new IfriendId(SYSTEM_RESERVED_COUNTRY_CODE + "-" + 10);

  public static final IfriendId MESSAGE_GENERATOR =
          new IfriendId(SYSTEM_RESERVED_COUNTRY_CODE + "-" + 11);

  IfriendId() {
    super();
  }

  public IfriendId(String id) {
    super(id);
  }

  public int compareTo(IfriendId iFriendId) {
    // A null argument sorts before this id because 1 is returned; otherwise, ordering is whatever
    // compareTo on getId's result gives.
    return iFriendId == null ? 1 : this.getId().compareTo(iFriendId.getId());
  }
}
