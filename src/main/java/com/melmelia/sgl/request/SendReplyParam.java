/*
 * Carries one reply or emotion aimed at a topic message, stamped with the current time and, when
 * available, the device's GPS point. The timestamp doubles as the ID, and SendReplyThread writes
 * it into the request's sequence id. cloneRequest copies all seven fields into a fresh instance.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.GeoGpsData;
import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.service.LongConnectionService;

import java.io.Serializable;

public class SendReplyParam extends SendMessageParam implements Serializable {
  private static final long serialVersionUID = 1L;

  public long mTimestamp;
  public TopicMessageObject.ReplyMessageType mType;
  public MessageId mTopicMessageId;
  public String mContent;
  public IfriendId mWallOwner;
  public EmotionMessage.Type mEmotionType;
  public GeoPoint mGeoPoint;

  public SendReplyParam() {
  }

  public SendReplyParam(TopicMessageObject.ReplyMessageType t) {
    mType = t;
  }

  public void reply(final String content, final IfriendId wallOwner, final MessageId messageId) {
    mType = TopicMessageObject.ReplyMessageType.REPLY;

    mContent = content;
    mWallOwner = wallOwner;
    mTopicMessageId = messageId;
    // Setting the time here fixes the ID, so calling reply or emotion again re-stamps it.
    mTimestamp = System.currentTimeMillis();

    LongConnectionService srvc = LongConnectionService.getInstance();

    // The geo point is left unchanged when the service isn't running or has no GPS data, so a
    // fresh param keeps null.
    if (srvc != null) {
      GeoGpsData gps = srvc.getGeoGpsData();
      if (gps != null) {
        mGeoPoint = gps.getGeoPoint();
      }
    }
  }

  public void emotion(final EmotionMessage.Type type, final IfriendId wallOwner, final MessageId messageId) {
    mType = TopicMessageObject.ReplyMessageType.EMOTION;

    mEmotionType = type;
    mWallOwner = wallOwner;
    mTopicMessageId = messageId;
    mTimestamp = System.currentTimeMillis();

    LongConnectionService srvc = LongConnectionService.getInstance();

    if (srvc != null) {
      GeoGpsData gps = srvc.getGeoGpsData();
      if (gps != null) {
        mGeoPoint = gps.getGeoPoint();
      }
    }
  }

  @Override
  public String getId() {
    // For example, a param stamped at 1234 ms gets the ID "1234".
    return String.valueOf(mTimestamp);
  }

  @Override
  public Class<? extends RequestThread> getRequestThreadClass() {
    return SendReplyThread.class;
  }

  @Override
  public SendReplyParam cloneRequest() {
    // This is a shallow copy: the new param shares the same message id, wall owner and geo point
    // objects as this one.
    SendReplyParam param = new SendReplyParam();
    
    param.mType = mType;
    param.mContent = mContent;
    param.mEmotionType = mEmotionType;
    param.mTimestamp = mTimestamp;
    param.mTopicMessageId = mTopicMessageId;
    param.mWallOwner = mWallOwner;
    param.mGeoPoint = mGeoPoint;
    
    return param;
  }
}
