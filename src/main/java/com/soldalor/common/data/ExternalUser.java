/*
 * Describes a person outside the system by an optional name and a list of email or phone user
 * keys. The constructor and setKeys reject keys of any other type with IllegalArgumentException.
 * Keys appended through addUserKey are checked for type only when validate runs. Equality and
 * hashing go through toString, so two users are equal when their class and their rendered
 * name-plus-keys text match.
 */
package com.soldalor.common.data;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;
import com.soldalor.common.util.CollectionUtil;
import com.soldalor.common.util.Joiners;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ExternalUser implements Validatable, Serializable {
  private static final long serialVersionUID = 1L;
  private static Set<UserKey.UserType> SUPPORT_USER_TYPE = ImmutableSet.of(
      UserKey.UserType.EMAIL, UserKey.UserType.PHONE);

  private static void assertUserType(List<UserKey> userKeys) {
    // Each key's type must be EMAIL or PHONE, or Preconditions throws IllegalArgumentException.
    if (!CollectionUtil.isEmpty(userKeys)) {
      for (UserKey userKey : userKeys) {
        Preconditions.checkArgument(SUPPORT_USER_TYPE.contains(userKey.getType()));
      }
    }
  }

  private String name;
  private List<UserKey> keys;

  ExternalUser() {
    super();
  }

  public ExternalUser(String name) {
    this(name, null);
  }

  public ExternalUser(String name, List<UserKey> keys) {
    assertUserType(keys);
    this.name = name;
    // Keeps the caller's list itself, so later addUserKey calls append to that same list.
    this.keys = keys;
  }

  public void addEmail(String email) {
    addUserKey(UserKey.email(email));
  }

  public void addPhone(PhoneNumber phoneNumber) {
    addUserKey(UserKey.phoneNumber(phoneNumber));
  }

  public void addUserKey(UserKey userKey) {
    Asserts.assertNotNull("userKey", userKey);

    if (keys == null) {
      // Creates the list on first add, since keys is null after the one-argument constructor or
      // clearUserKeys.
      keys = new ArrayList<UserKey>();
    }
    keys.add(userKey);
  }

  public void clearName() {
    name = null;
  }

  public void clearUserKeys() {
    keys = null;
  }

  @Override
  public boolean equals(Object o) {
    // Compares rendered text. A null name and an empty name both render as nothing, so such users
    // are equal when their keys render alike.
    return o != null && getClass().equals(o.getClass()) ? toString().equals(o.toString()) : false;
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  public List<UserKey> getKeys() {
    return keys;
  }

  public String getName() {
    return name;
  }

  public void setKeys(List<UserKey> keys) {
    assertUserType(keys);
    this.keys = keys;
  }

  @Override
  public String toString() {
    // Example: name "Ann" with two keys gives "Ann:" followed by the keys joined by
    // SKIP_NULL_FIELD_JOINER. With no name, the text starts at the colon.
    StringBuilder result = new StringBuilder();
    if (!Strings.isNullOrEmpty(name)) {
      result.append(name);
    }

    if (!CollectionUtil.isEmpty(keys)) {
      result.append(":");
      result.append(Joiners.SKIP_NULL_FIELD_JOINER.join(keys.iterator()));
    }
    return result.toString();
  }

  @Override
  public void validate() {
    // A nameless user needs at least one key; a named user may have none.
    if (null == name) {
      Asserts.assertFalse("name and keys should not all null.", CollectionUtil.isEmpty(keys));
    }

    // a user with only a name has no keys to check
    if (keys != null) {
      for (UserKey key : keys) {
        Asserts.assertTrue("not support userKey.", SUPPORT_USER_TYPE.contains(key.getType()));
      }
    }
  }
}
