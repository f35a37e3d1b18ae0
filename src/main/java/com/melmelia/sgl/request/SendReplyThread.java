/*
 * Sends one reply or emotion from the current user to a topic's wall as a multipart request, then
 * records the server-confirmed copy in the list cache. It posts nothing to the handler itself. The
 * caller reads getResult for an OK or net-error code, and isApiException to tell a server
 * rejection from other failures.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ApiServiceMeta;
import com.soldalor.common.api.message.SendMessageRequest;
import com.soldalor.common.api.message.SendMessageResponse;
import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageParentIds;
import com.soldalor.common.data.ReplyMessage;
import com.soldalor.common.data.WithSequenceIdImpl;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.EmotionObject;
import com.melmelia.sgl.obj.ReplyMessageObject;
import com.melmelia.sgl.obj.TopicMessageObject;

import java.lang.reflect.Field;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class SendReplyThread extends RequestThread {
  /**
   * Hides the inherited mResult within this class. It holds 0 until run finishes.
   */
  private int mResult = 0;
  private boolean mIsApiException = false;

  public SendReplyThread(Context context, Handler handler, RequestParam requestParam) {
    super(context, handler, requestParam, 7);
  }

  @Override
  public void executeResult() {
  }

  @Override
  public void run() {
    SendReplyParam param = (SendReplyParam) getParam();
  
    IfriendId from = PengYouQuanManager.getInstance().getMyNameCard().getId();
    SendMessageRequest request;
    
    try {
      MultipartEntity be = HttpClientWrapper.createMultipartEntity();
      
      ReplyMessage rm;
      
      // Any type other than REPLY, EMOTION included, is built as an EmotionMessage carrying
      // mEmotionType instead of text.
      if (param.mType == TopicMessageObject.ReplyMessageType.REPLY) {
        rm = new ReplyMessage(param.mTimestamp, from, param.mWallOwner,
            MessageParentIds.reply(param.mTopicMessageId), param.mContent);
      } else {
        rm = new EmotionMessage(param.mTimestamp, from, param.mWallOwner,
            MessageParentIds.reply(param.mTopicMessageId), param.mEmotionType);
      }
      
      rm.setReplyGeoPoint(param.mGeoPoint);
      
      request = new SendMessageRequest(rm);
      
      try {
        Field sequenceIdField = WithSequenceIdImpl.class.getField("sequenceId");
        sequenceIdField.setAccessible(true);
        // A failure to set the sequence id is swallowed and the request is still sent.
        sequenceIdField.set(request, param.mTimestamp);
      } catch (Exception e) {
        
      }
      
      String replyJson = HttpClientManager.sGson.toJson(request);
      // The whole request travels as UTF-8 JSON in the apiRequest part.
      be.addPart("apiRequest", new StringBody(replyJson, Charset.forName("UTF-8")));
      
      SendMessageResponse response = (SendMessageResponse) HttpClientManager.getSendReplyClient().execute(ApiServiceMeta.SEND_MSG3, be);
      
      // These cache updates happen only after the server answers; an exception during the send
      // skips them.
      if (param.mType == TopicMessageObject.ReplyMessageType.REPLY) {
        ListCacheManager.getInstance().confirmReply(param, response.getMessageId(),
            response.getServerTimestamp(), response.getCity());
        
        // The locally built reply is overwritten with the server's message id, timestamp and city
        // and marked non-local. It is then added under the topic id.
        ReplyMessageObject replyMsg = ReplyMessageObject.fillWhenSending(param);
        replyMsg.mIsLocal = false;
        replyMsg.mMessageId = response.getMessageId();
        replyMsg.mTimestamp = response.getServerTimestamp();
        replyMsg.mCity = response.getCity();
      
        ListCacheManager.getInstance().addReply(param.mTopicMessageId.getId(),
            replyMsg);
      } else if (param.mType == TopicMessageObject.ReplyMessageType.EMOTION) {
        // An emotion takes the server timestamp and is added both to the topic's replies and to
        // its emotion list.
        EmotionObject em = EmotionObject.fillWhenSending(param);
        em.mTimestamp = response.getServerTimestamp();
        
        ListCacheManager.getInstance().addEmotionToTopicReplies(
                            param.mTopicMessageId.getId(), em);
        
        ListCacheManager.getInstance().addEmotion(
                param.mTopicMessageId.getId(), em);
      }
      
      // For example, a REPLY reaching here yields MSG_WHAT_MSG_REPLY_OK, and an EMOTION yields
      // MSG_WHAT_MSG_REPLY_EMOTION_OK.
      mResult = param.mType == TopicMessageObject.ReplyMessageType.REPLY ? RequestMsg.MSG_WHAT_MSG_REPLY_OK : RequestMsg.MSG_WHAT_MSG_REPLY_EMOTION_OK;
    } catch (Exception e) {
      // Every exception maps to this code, including one thrown by a cache update after the server
      // answered.
      mResult = RequestMsg.MSG_WHAT_NET_ERR;
    	
      if (e instanceof ApiException) {
        mIsApiException   = true;
      }
    }
  }

  public int getResult() {
    return mResult;
  }

  public boolean isApiException() {
    return mIsApiException;
  }
}
