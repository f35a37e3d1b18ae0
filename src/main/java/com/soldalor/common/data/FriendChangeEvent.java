/*
 * Change event about a followed user, turned by its type into a follow, not-follow or update
 * mutation whose second argument is null in each case.
 */
package com.soldalor.common.data;

public class FriendChangeEvent extends ChangeEvent<IfriendId> {
  private static final long serialVersionUID = 1L;

  FriendChangeEvent() {
    super();
  }

  public FriendChangeEvent(IfriendId id, Type type) {
    super(id, type);
  }

  @Override public IfriendMutation getIfriendMutation() {
    IfriendMutation ifriendMutation = null;
    switch (getType()) {
    case ADD:
      ifriendMutation = IfriendMutation.follow(getId(), null);
      break;
    case REMOVE:
      ifriendMutation = IfriendMutation.notFollow(getId(), null);
      break;
    case UPDATE:
      ifriendMutation = IfriendMutation.update(getId(), null);
      break;
    }
    return ifriendMutation;
  }
}
