/*
 * Identifies circles by string id, with fixed ids for system, user, recommendation and virtual
 * circles and sets that group them. Ids are ordered by plain string comparison, and two helpers
 * sort an id into default (short) or local (prefixed).
 */
package com.soldalor.common.data;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public class CircleId extends BaseId implements Comparable<CircleId> {
  public static final String LOCAL_ID_PREFIX = "_";
  private static final long serialVersionUID = 1L;

  //system circles
  @Deprecated public static final CircleId CIRCLE_PRIVATE = new CircleId("0");
  public static final CircleId CIRCLE_ALL = new CircleId("1");
  public static final CircleId CIRCLE_PUBLIC = new CircleId("2");

  //user circles
  public static final CircleId CIRCLE_FAMILY = new CircleId("3");
  public static final CircleId CIRCLE_CLASSMATE = new CircleId("4");
  public static final CircleId CIRCLE_COLLEAGUE = new CircleId("5");
  public static final CircleId CIRCLE_FRIEND = new CircleId("6");

  //recommendation friends
  public static final CircleId CIRCLE_IN_CONTACT = new CircleId("8");
  public static final CircleId CIRCLE_KNOWN = new CircleId("9");

  //virtual circles
  public static final CircleId CIRCLE_ME = new CircleId("11");
  /**
   * Same instance as CIRCLE_ALL, so putting both into a set yields one entry.
   */
  public static final CircleId CIRCLE_BOTH = CIRCLE_ALL;

  public static final Set<CircleId> DEFAULT_CIECLES = ImmutableSet.of(CIRCLE_FAMILY, CIRCLE_FRIEND);
  /**
   * CIRCLE_BOTH repeats CIRCLE_ALL and ImmutableSet.of drops the duplicate, so this set holds four
   * circles.
   */
  public static final Set<CircleId> VIRTUAL_CIRCLES = ImmutableSet.of(CIRCLE_KNOWN, CIRCLE_IN_CONTACT, CIRCLE_ALL,
      CIRCLE_ME, CIRCLE_BOTH);
  public static final Set<CircleId> DEFAULT_VISIBLE_CIRCLES = ImmutableSet.of(CIRCLE_ALL);

  //for serializable
  CircleId() {
    super();
  }

  public CircleId(String id) {
    super(id);
  }

  @Override
  public int compareTo(CircleId o) {
    // Lexicographic string order, so "11" sorts before "2". A null argument ranks below this id.
    return o == null ? 1 : getId().compareTo(o.getId());
  }

  public boolean isDefaultCircle() {
    // Any id of at most two characters counts as default. "11" (CIRCLE_ME) qualifies, while a
    // three-character id does not.
    return getId().length() <= 2;
  }

  public boolean isLocalId() {
    return getId().startsWith(LOCAL_ID_PREFIX);
  }
}
