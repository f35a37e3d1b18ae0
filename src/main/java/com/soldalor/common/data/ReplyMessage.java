/*
 * Reply to an existing message, linked to it through non-forward MessageParentIds and placed on
 * the parent's wall when built from the parent; a geo point and city can be attached later.
 */
package com.soldalor.common.data;

import com.google.common.base.Preconditions;


public class ReplyMessage extends BaseMessage implements BaseReplyMessage {

  private static final long serialVersionUID = 1L;

  @ApiField
  private GeoPoint replyGeoPoint;

  private String city;

  private MessageParentIds messageParentIds;

  ReplyMessage() {
  }

  public ReplyMessage(long timestamp, IfriendId source, BaseMessage parent, String content) {
    // Takes the parent's wall owner and derives the parent ids with MessageParentIds.reply, then
    // runs the checked constructor below.
    this(timestamp, source, parent.getWallOwner(), MessageParentIds.reply(parent), content);
  }

  public ReplyMessage(long timestamp, IfriendId source, IfriendId wallOwner,
      MessageParentIds messageParentIds, String content) {
    super(timestamp, source, wallOwner, content);
    Preconditions.checkNotNull(messageParentIds);
    // Forward-type parent ids are rejected with IllegalArgumentException, so a reply is never a
    // forward.
    Preconditions.checkArgument(!messageParentIds.isForward());
    this.messageParentIds = messageParentIds;
  }

  public String getCity() {
    return city;
  }

  @Override
  public MessageParentIds getMessageParentIds() {
    return messageParentIds;
  }

  @Override
  public MessageId getParentMessageId() {
    return messageParentIds.getParentMessageId();
  }

  public GeoPoint getReplyGeoPoint() {
    return replyGeoPoint;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setReplyGeoPoint(GeoPoint replyGeoPoint) {
    this.replyGeoPoint = replyGeoPoint;
  }

  @Override
  public void validate() {
    super.validate();
    Asserts.assertNotNull("parentIds", messageParentIds);
    messageParentIds.validate();
    // Repeats the constructor checks, because an instance made by the no-argument constructor
    // never passed them.
    Asserts.assertFalse("parentIds.forward", messageParentIds.isForward());
  }
}
