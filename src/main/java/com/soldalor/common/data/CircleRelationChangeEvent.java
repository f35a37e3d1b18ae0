/*
 * Records adding a user to, or removing a user from, one circle as a change event, and turns it
 * into the matching mutation for that user. The constructor requires a circle and refuses UPDATE,
 * so a built event is either ADD or REMOVE.
 */
package com.soldalor.common.data;

import com.google.common.base.Preconditions;

import java.util.Arrays;

public class CircleRelationChangeEvent extends ChangeEvent<IfriendId> {
  private static final long serialVersionUID = 1L;
  private CircleId circleId;

  CircleRelationChangeEvent() {
    super();
  }

  public CircleRelationChangeEvent(IfriendId id, CircleId circleId, Type type) {
    super(id, type);
    Preconditions.checkNotNull(circleId);
    Preconditions.checkArgument(Type.UPDATE != type);
    this.circleId = circleId;
  }

  @Override
  public boolean equals(Object o) {
    boolean isEquals = false;
    if (null != o && o instanceof CircleRelationChangeEvent) {
      CircleRelationChangeEvent other = (CircleRelationChangeEvent)o;
      // The parent's equality is checked first, and the circle must also match.
      isEquals = super.equals(other) && circleId.equals(other.circleId);
    }
    return isEquals;
  }

  public CircleId getCircleId() {
    return circleId;
  }

  @Override public IfriendMutation getIfriendMutation() {
    IfriendMutation ifriendMutation = null;
    // Only ADD and REMOVE produce a mutation; any other type returns null. The second argument is
    // null in both cases.
    switch (getType()) {
    case ADD:
      ifriendMutation = IfriendMutation.addCircle(getId(), null, circleId);
      break;
    case REMOVE:
      ifriendMutation = IfriendMutation.removeCircle(getId(), null, getCircleId());
      break;
    }
    return ifriendMutation;
  }

  @Override
  public int hashCode() {
    // Combines id, type and circle through Arrays.hashCode, so events that differ only in circle
    // usually hash differently.
    return Arrays.hashCode(new Object[] {getId(), getType(), getCircleId()});
  }

  @Override
  public String toString() {
    return toStringHelper().add("cicle", circleId).toString();
  }
}
