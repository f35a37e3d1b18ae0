/*
 * Builds and uploads one topic post from a SendTopicParam. It picks the message kind and fills in
 * batch, forwarding, story, attachment, audience, with-users and location details. It then sends
 * the JSON request plus any video or image file in one multipart call. On success it caches the
 * uploaded image and confirms the post in the list cache; for story posts it also bumps the story
 * and broadcasts the change. The caller reads the outcome after run through getResult,
 * getApiExceptionReason and hasFatalError.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ApiServiceMeta;
import com.soldalor.common.api.message.SendMessageRequest;
import com.soldalor.common.api.message.SendMessageResponse;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.ExternalUser;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.LocationInfo;
import com.soldalor.common.data.Message;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.PhoneNumber;
import com.soldalor.common.data.PoiRecommendMessage;
import com.soldalor.common.data.TopicMessage;
import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.VideoInfo;
import com.soldalor.common.data.WithSequenceIdImpl;
import com.soldalor.common.data.WithVideo;
import com.soldalor.common.data.XiamiMusicRecommendMessage;
import com.soldalor.common.util.Md5Util;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.obj.WeiboFriendObject;
import com.melmelia.sgl.utils.AppUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class SendTopicThread extends RequestThread {
  /**
   * Starts at 0 and becomes MSG_WHAT_MSG_SEND_OK or MSG_WHAT_NET_ERR once run ends.
   */
  private int mResult = 0;
  private String mApiExceptionReason = null;
  private boolean mHasFatalError = false;

  public SendTopicThread(Context context, Handler handler, RequestParam requestParam) {
    super(context, handler, requestParam, 6);
  }

  @Override
  public void executeResult() {
  }

  @Override
  public void run() {
    SendTopicParam param = (SendTopicParam) getParam();

    try {
      TopicMessage tm = null;
      IfriendId myId = PengYouQuanManager.getInstance().getMyNameCard().getId();
      MultipartEntity be = HttpClientWrapper.createMultipartEntity();

      // A song takes precedence over everything else. A geo topic becomes a POI recommendation
      // only if it also has a POI; otherwise it falls through to a plain message.
      if (param.mSongObject != null) {
        tm = new XiamiMusicRecommendMessage(param.mTimestamp, myId, param.mContent,
                                            param.mSongObject.mMusicId,
                                            param.mSongObject.mTitle, param.mSongObject.mArtistId,
                                            param.mSongObject.mArtist,
                                            param.mSongObject.mAlbumId,
                                            param.mSongObject.mAlbum, param.mSongObject.mLogo);

        tm.setWallOwner(param.mWallOwner);
      } else if (param.mIsGeoTopic && param.mPoi != null) {
        tm = PoiRecommendMessage.of(param.mTimestamp, myId, param.mContent,
                                    param.mPoi);

        tm.setWallOwner(param.mWallOwner);
      } else {
        // The plain Message receives the wall owner through its constructor, while the other two
        // kinds set it afterwards.
        tm = new Message(param.mTimestamp, myId, param.mWallOwner, param.mContent);
      }

      SendMessageRequest request = new SendMessageRequest(tm);

      try {
        // The param's timestamp is written into the request's sequence id by reflection. If that
        // fails, the stack trace is printed and the send continues.
        Field sequenceIdField = WithSequenceIdImpl.class.getDeclaredField("sequenceId");
        sequenceIdField.setAccessible(true);
        sequenceIdField.set(request, param.mTimestamp);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Batch fields apply only to batched posts, and a server timestamp is passed on only once it
      // is positive.
      if (param.mBatchId != null) {
        tm.setBatchId(param.mBatchId);
        request.setBatchBlockId(param.mBatchIndex);
        request.setBatchCompleted(param.mBatchCompleted);

        if (param.mServerTimestamp > 0) {
          tm.setServerTimestamp(param.mServerTimestamp);
        }
      }

      // Stays null when no vendor is chosen. For example, Sina and RenRen on with QQ off gives
      // [SINA, RENREN] in that order.
      List<Vendor> forwardVendors = null;

      if (param.mIsForwardToSinaWeibo) {
        forwardVendors = new ArrayList<Vendor>();
        forwardVendors.add(Vendor.SINA);
      }

      if (param.mIsForwardToQQWeibo) {
        if (forwardVendors == null) {
          forwardVendors = new ArrayList<Vendor>();
        }
        forwardVendors.add(Vendor.QQ);
      }

      if (param.mIsForwardToRenRen) {
        if (forwardVendors == null) {
          forwardVendors = new ArrayList<Vendor>();
        }
        forwardVendors.add(Vendor.RENREN);
      }

      tm.setForwardToVendors(forwardVendors);

      if (param.mStoryObject != null) {
        tm.setStoryId(param.mStoryObject.mId);
      }

      // Video takes precedence, so when both files are set only the video is attached. A missing
      // file sets mHasFatalError, but the request is still sent without that part.
      if (param.mVideoFile != null) {
        File videoFile = new File(param.mVideoFile);

        if (videoFile.exists()) {
          be.addPart("video", new FileBody(videoFile));

          VideoInfo vi = new VideoInfo();
          vi.setVideoFormat(WithVideo.VideoFormat.MP4);
          // The MP4 format and a rotation of 90 are set for every video, whatever the file holds.
          vi.setVideoRotation(90);
          tm.setVideoInfo(vi);

          // The checksum is added only when Md5Util returns one.
          String md5 = Md5Util.md5(videoFile);

          if (md5 != null) {
            request.setMd5Checksum(md5);
          }
        } else {
          mHasFatalError = true;
        }
      } else if (param.mImageFile != null) {
        File imageFile = new File(param.mImageFile);

        if (imageFile.exists()) {
          be.addPart("image", new FileBody(imageFile));

          String md5 = Md5Util.md5(imageFile);

          if (md5 != null) {
            request.setMd5Checksum(md5);
          }
        } else {
          mHasFatalError = true;
        }
      }

      // Feedback posts skip audience, with-users, location and weather.
      if (!param.mIsFeedBack) {
        // Sharing to all friends maps to CIRCLE_BOTH; otherwise the post goes to CIRCLE_ME.
        tm.setCircle(param.mIsToAllFriends ? CircleId.CIRCLE_BOTH : CircleId.CIRCLE_ME);

        if (param.mWithList != null && !param.mWithList.isEmpty()) {
          List<IfriendId> withIfriends = null;
          List<ExternalUser> withPhoneContacts = null;
          List<VendorKey> withWeiboFriends = null;

          // Each marker is sorted by kind into one of three lists. A list stays null when no
          // marker of its kind appears, and markers of any other kind are dropped.
          for (ContentMarker userData : param.mWithList) {
            if (userData instanceof PengYouQuanManager.IFriendData) {
              if (withIfriends == null) {
                withIfriends = new ArrayList<IfriendId>();
              }

              withIfriends.add(((PengYouQuanManager.IFriendData) userData).mNameCard.getId());
            } else if (userData instanceof Contact) {
              Contact c = (Contact) userData;
              // A phone contact becomes an external user carrying all its numbers and emails; null
              // or empty collections add nothing.
              ExternalUser exter = new ExternalUser(c.mContactName);

              if (c.mPhoneNumbers != null && !c.mPhoneNumbers.isEmpty()) {
                for (String num : c.mPhoneNumbers) {
                  exter.addPhone(new PhoneNumber(num));
                }
              }

              if (c.mEmails != null && !c.mEmails.isEmpty()) {
                for (String em : c.mEmails) {
                  exter.addEmail(em);
                }
              }

              if (withPhoneContacts == null) {
                withPhoneContacts = new ArrayList<ExternalUser>();
              }

              withPhoneContacts.add(exter);
            } else if (userData instanceof WeiboFriendObject) {
              WeiboFriendObject wbfo = (WeiboFriendObject) userData;
              
              if (withWeiboFriends == null) {
                withWeiboFriends = new ArrayList<VendorKey>();
              }
              
              withWeiboFriends.add(wbfo.mVendorKey);
            }
          }

          tm.setWithIfriends(withIfriends);
          tm.setWithExternalUsers(withPhoneContacts);
          tm.setWithVendorKeys(withWeiboFriends);
        }

        if (param.mNotAdjuestedGeoPoint != null) {
          // Location is sent only when a position was given, and the POI id is attached only if a
          // POI is set.
          LocationInfo info = new LocationInfo(param.mNotAdjuestedGeoPoint);

          if (param.mPoi != null) {
            info.setPoiId(param.mPoi.getId());
          }

          tm.setLocationInfo(info);
        }
        
        // The forecast is passed on as is, null included.
        tm.setWeatherForecast(param.mWeatherForecast);
      }

      String sendTopicJson = HttpClientManager.sGson.toJson(request);
      be.addPart("apiRequest", new StringBody(sendTopicJson, Charset.forName("UTF-8")));

      SendMessageResponse response = (SendMessageResponse) HttpClientManager.getSendTopicClient().execute(
                                       ApiServiceMeta.SEND_MSG3, be);
      // The shared id is handed to the cache confirmations below as the shared image URL.
      ImageId videoId = response.getVideoId();
      ImageId imageId = response.getImageId();
      String sharedImageUrl = response.getSharedId();

      // Running out of memory while caching the uploaded image releases the app's bitmaps and
      // carries on, because the send has already succeeded.
      try {
        if (videoId != null && param.mVideoFile != null) {
        }

        if (imageId != null && param.mImageFile != null) {
          AppUtil.cacheImageTb3(imageId.getId(), param.mImageFile);
        }
      } catch (OutOfMemoryError e) {
        YouquApplication.getInstance().releaseBitmaps();
      }
      
      // For a batch, only the completing request confirms the post and bumps its story. Earlier
      // pieces change no cache. Batched params must carry mStoryObject, since it is read here
      // directly.
      if (param.mBatchId != null) {
        if (param.mBatchCompleted) {
          MessageId storyMessageId = response.getBatchStoryMessageId();

          // If the server returns no story message id, the param's timestamp is used instead;
          // timestamp 1234 gives MessageId "1234".
          if (storyMessageId == null) {
            storyMessageId = new MessageId(String.valueOf(param.mTimestamp));
          }

          ListCacheManager.getInstance().confirmBatchTopicMessage(param,
                  storyMessageId, sharedImageUrl);

          ListCacheManager.getInstance().bumpStory(param.mStoryObject.mId,
                  response.getServerTimestamp(), false);

          Intent intent = new Intent("BROADCAST_MY_STORY_CHANGED");
          intent.putExtra("BROADCAST_MSG_OBJ_STORY_OBJECT",
                          param.mStoryObject);
          YouquApplication.getInstance().sendBroadcast(intent);
        }
      } else {
        // A single post is confirmed with the server's message id and timestamp, the uploaded
        // media ids and the shared URL.
        ListCacheManager.getInstance().confirmTopicMessage(param, response.getMessageId(),
                response.getServerTimestamp(), videoId, imageId, sharedImageUrl);

        if (param.mStoryObject != null) {
          ListCacheManager.getInstance().bumpStory(param.mStoryObject.mId,
                  response.getServerTimestamp(), false);

          Intent intent = new Intent("BROADCAST_MY_STORY_CHANGED");
          intent.putExtra("BROADCAST_MSG_OBJ_STORY_OBJECT",
                          param.mStoryObject);
          YouquApplication.getInstance().sendBroadcast(intent);
        }
      }

      mResult = RequestMsg.MSG_WHAT_MSG_SEND_OK;
    } catch (Exception e) {
      // Every exception maps to the net-error code, and only an ApiException also records a
      // reason.
      mResult = RequestMsg.MSG_WHAT_NET_ERR;

      if (e instanceof ApiException) {
        ApiException ex = (ApiException) e;

        // Example: message "denied" with reason code X gives "m=denied, rc=X"; with no code it
        // stays "m=denied".
        mApiExceptionReason = "m=" + ex.getMessage();
        
        if (ex.getReasonCode() != null) {
          mApiExceptionReason += ", rc=" + ex.getReasonCode().name();
        }
      }
    }
  }

  public int getResult() {
    return mResult;
  }

  public String getApiExceptionReason() {
    return mApiExceptionReason;
  }

  /**
   * True when the param named a video or image file that did not exist at send time.
   */
  public boolean hasFatalError() {
    return mHasFatalError;
  }
}
