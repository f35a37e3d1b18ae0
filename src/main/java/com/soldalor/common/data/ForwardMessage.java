/*
 * Topic message that forwards an earlier message, keeping forward-kind parent ids and an optional
 * chain of message ids. Every argument-taking constructor ends in the four-argument one, which
 * makes the sender the wall owner and requires forward parent ids. The wall-owner variant then
 * replaces the owner, allowing a different owner only when it is not a normal user. validate
 * repeats the parent-id checks for instances made by the no-argument constructor.
 */
package com.soldalor.common.data;

import com.google.common.base.Preconditions;
import com.soldalor.common.util.IfriendIdUtil;

import java.util.List;

public class ForwardMessage extends TopicMessage implements BaseReplyMessage {
  private static final long serialVersionUID = 1L;
  private MessageParentIds messageParentIds;
  private List<MessageId> forwardChain;

  ForwardMessage() {
    super();
  }

  public ForwardMessage(long timestamp, IfriendId senderId, BaseMessage parentMessage, String content) {
    this(timestamp, senderId, MessageParentIds.forward(parentMessage), content);
    // Runs after delegation, so MessageParentIds.forward has already read parentMessage before a
    // non-topic parent is refused.
    Preconditions.checkArgument(parentMessage instanceof TopicMessage);
  }

  public ForwardMessage(long timestamp, IfriendId senderId, IfriendId wallOwner, TopicMessage parentMessage, String content) {
    this(timestamp, senderId, MessageParentIds.forward(parentMessage), content);
    // Passes when the sender owns the wall, or when IfriendIdUtil says the owner is not a normal
    // user.
    Preconditions.checkArgument(senderId.equals(wallOwner) || !IfriendIdUtil.isNormalUser(wallOwner));
    setWallOwner(wallOwner);
  }

  public ForwardMessage(long timestamp, IfriendId senderId, MessageParentIds messageParentIds, String content) {
    super(timestamp, senderId, senderId, content);
    this.messageParentIds = messageParentIds;
    // Null parent ids throw NullPointerException here, before isForward is reached.
    Preconditions.checkNotNull(messageParentIds);
    Preconditions.checkArgument(messageParentIds.isForward());
  }

  public List<MessageId> getForwardChain() {
    return forwardChain;
  }

  @Override
  public MessageParentIds getMessageParentIds() {
    return messageParentIds;
  }

  @Override
  public MessageId getParentMessageId() {
    // Needs parent ids to be present, which every argument-taking constructor ensures.
    return messageParentIds.getParentMessageId();
  }

  public MessageId getRootMessageId() {
    return messageParentIds == null ? null : messageParentIds.getRootMessageId();
  }

  public void setForwardChain(List<MessageId> forwardChain) {
    this.forwardChain = forwardChain;
  }

  @Override
  public void validate() {
    super.validate();
    Asserts.assertNotNull("parentIds", messageParentIds);
    // Checks the parent ids' own content before checking that they are of the forward kind.
    messageParentIds.validate();
    Asserts.assertTrue("parentIds.forward", messageParentIds.isForward());
  }
}
