/*
 * Serializable value pairing a connection Type, fixed at construction, with an optional list of
 * common NameCards that stays null until setCommonIfriends stores the caller's list reference.
 */
package com.soldalor.common.data;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class IfriendConnection implements Serializable {

  public enum Type {
    IN_CIRCLE, COMMON_FRIENDS, FOLLOWER_FOLLOWING, FOLLOWED
  }

  public static final int MAX_COMMON_IFRIENDS = 10;
  private static final long serialVersionUID = 1L;
  private Type type;
  private List<NameCard> commonIfriends;

  IfriendConnection() {
  }

  public IfriendConnection(Type type) {
    this.type = type;
  }

  public List<NameCard> getCommonIfriends() {
    return commonIfriends;
  }

  public Type getType() {
    return type;
  }

  public void setCommonIfriends(List<NameCard> commonIfriends) {
    this.commonIfriends = commonIfriends;
  }
}
