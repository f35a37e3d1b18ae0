/*
 * Reply message that carries an emotion type and passes null as the last argument to its reply
 * base. The parent-based constructor takes the wall owner and the reply parent ids from the parent
 * message before delegating.
 */
package com.soldalor.common.data;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public class EmotionMessage extends ReplyMessage {
  public enum Type {
    COOL,
    EMBARRASSED,
    SMILE,
    LAUGH,
    SHOCK,
    SAD,
    LIKE,
  }

  public static final Set<Type> NEW_EMOTIONS = ImmutableSet.of(Type.SHOCK, Type.SMILE);
  private static final long serialVersionUID = 1L;
  private Type type;

  EmotionMessage() {
    super();
  }

  public EmotionMessage(long timestamp, IfriendId senderId, BaseMessage parentMessage, Type type) {
    // Reads the parent's wall owner and builds reply ids from the parent, so parentMessage must
    // not be null.
    this(timestamp, senderId, parentMessage.getWallOwner(), MessageParentIds.reply(parentMessage), type);
  }

  public EmotionMessage(long timestamp, IfriendId senderId, IfriendId wallOwner, MessageParentIds parentIds, Type type) {
    super(timestamp, senderId, wallOwner, parentIds, null);
    this.type = type;
  }

  public Type getType() {
    return type;
  }

  public void setType(Type type) {
    this.type = type;
  }

  @Override
  public void validate() {
    super.validate();
    // The inherited checks run first. A type left null by setType(null) or the no-argument
    // constructor then fails here.
    Asserts.assertNotNull("type", getType());
  }
}
