/*
 * Enumerates user preferences, each keyed by its constant name and limited to a fixed set of
 * string values, with a default for each kept in a shared map. The static block fills the
 * defaults, then fails class initialization if any constant lacks one, so a new constant needs an
 * entry here too. isAccepted tests a candidate value against the allowed set unless the preference
 * takes ad hoc values.
 */
package com.soldalor.common.data;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Set;

/**
 * User preference
 *
 */
public enum ClientPreference {
  NAMECARD_PRIVARY("public", "socialGroup"),
  SMS_INVITATION("true", "false"),

  PUSH_UPDATE("0", "1", "2"),
  PUSH_REPLY("0", "1", "2"),
  PUSH_USER("0", "1", "2"),
  PUSH_EMOTION("0", "1", "2"),
  PUSH_RECEIVER("0", "1", "2"),

  TRAVEL_MESSAGE("friends", "myself", "off"),

  SEND_ONLY_ON_WIFI("true", "false"),

  AUTO_UPLOAD_CONTACT("true", "false")
  ;

  public static final String POST_FRIENDS = "friends";
  public static final String POST_MYSELF = "myself";
  public static final String POST_OFF = "off";
  public static final String PUSH_DISABLE = "0";
  public static final String PUSH_ENABLE = "1";
  public static final String PUSH_EMAIL = "2";
  public static final String TRUE = "true";
  public static final String FALSE = "false";

  /**
   * A HashMap filled only in the static block below. The enum constants are built before that
   * block runs, so constructors cannot read it.
   */
  public static final Map<ClientPreference, String> DEFAULT_VALUES = Maps.newHashMap();
  static {
    DEFAULT_VALUES.put(NAMECARD_PRIVARY, "public");
    DEFAULT_VALUES.put(SMS_INVITATION, TRUE);
    DEFAULT_VALUES.put(PUSH_UPDATE, PUSH_ENABLE);
    DEFAULT_VALUES.put(PUSH_REPLY, PUSH_ENABLE);
    DEFAULT_VALUES.put(PUSH_USER, PUSH_ENABLE);
    DEFAULT_VALUES.put(PUSH_EMOTION, PUSH_ENABLE);
    DEFAULT_VALUES.put(PUSH_RECEIVER, PUSH_ENABLE);
    DEFAULT_VALUES.put(TRAVEL_MESSAGE, POST_FRIENDS);
    DEFAULT_VALUES.put(SEND_ONLY_ON_WIFI, FALSE);
    DEFAULT_VALUES.put(AUTO_UPLOAD_CONTACT, FALSE);
    // Every key is an enum constant, so matching the size means each constant has a default.
    // Leaving one out throws during class initialization.
    Preconditions.checkArgument(DEFAULT_VALUES.size() == ClientPreference.values().length);
  }

  private final String key;
  private final Set<String> acceptValues;
  private final boolean adhocValue;

  /**
   * A constant declared without arguments gets an empty accepted set and adhocValue true, so
   * isAccepted accepts any value for it.
   */
  private ClientPreference() {
    key = this.name();
    this.acceptValues = ImmutableSet.of();
    this.adhocValue = true;
  }

  private ClientPreference(String... acceptValues) {
    key = this.name();
    this.acceptValues = ImmutableSet.copyOf(acceptValues);
    this.adhocValue = false;
  }

  public final Set<String> getAcceptValues() {
    return acceptValues;
  }

  public final String getDefaultValue() {
    // Returns the entry the static block stored for this constant, which its size check guarantees
    // exists.
    return DEFAULT_VALUES.get(this);
  }

  public final String getKey() {
    return key;
  }

  public final boolean isAccepted(String value) {
    // Example: PUSH_UPDATE accepts "2" but rejects "3". An ad hoc preference returns true before
    // the set is consulted, even for null.
    return adhocValue || acceptValues.contains(value);
  }

  public final boolean isAdhocValue() {
    return adhocValue;
  }
}
