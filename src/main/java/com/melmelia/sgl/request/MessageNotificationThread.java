/*
 * Loads a page of reply notifications in run and folds it into the shared notification list cache
 * in executeResult. run stores the response lists in fields, indexes the name cards and weibo
 * users by id, and sets mHasResult. executeResult does nothing unless that flag is set, so it only
 * has an effect after a successful run. A GET_NEW fetch replaces the cached list, while GET_OLD
 * continues from the cache's last id and appends to it. Both update the cache's last id from the
 * response and write the cache back.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.status.MessageNotificationRequest;
import com.soldalor.common.api.status.MessageNotificationResponse;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.MessageNotification;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.PoiId;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.WeiboUser;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.obj.MessageNotificationObject;
import com.melmelia.sgl.request.RequestParam.MsgGetType;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.RemoteImageView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class MessageNotificationThread extends RequestThread {

	/**
	 * Set only once the server has answered; it stops executeResult from working on fields that a
	 * failed request left unset.
	 */
	private boolean mHasResult = false;

	private List<MessageNotification> mNotifications;
	private MessageId mLastId;
	private Map<IfriendId, NameCard> mNameCards = Maps.newHashMap();
	private Map<VendorKey, WeiboUser> mWeiboUsers;
	private List<Story> mStories;
	private List<Poi> mPois;

	private MsgGetType mMsgGetType;

	public MessageNotificationThread(Context context, Handler handler, RequestParam Param) {
		super(context, handler, Param, 25);
	}

	@Override
	public void executeResult() {
		// Stories and POIs are indexed by id so fill can resolve references; each map stays null
		// when its list is null or empty.
		Map<StoryId, Story> storyIdToStory = null;
		Map<PoiId, Poi> poiIdToPoi = null;
		if (mHasResult) {
			if (mStories != null && !mStories.isEmpty()) {
				storyIdToStory = Maps.newHashMap();
				for (Story story : mStories) {
					storyIdToStory.put(story.getId(), story);
				}
			}
			if (mPois != null && !mPois.isEmpty()) {
				poiIdToPoi = Maps.newHashMap();
				for (Poi poi : mPois) {
					poiIdToPoi.put(poi.getId(), poi);
				}
			}

			List<MessageNotificationObject> notificationObjects;
			ListCacheObject cache;
			switch (mMsgGetType) {
			case GET_NEW:
				cache = ListCacheManager.getInstance().getList(ListCacheManager.notificationReplyCacheKey(), false);
				cache.mLastId = mLastId;
				// Clearing before adding means a refresh keeps only the newest page and drops any
				// older pages loaded earlier.
				cache.mList.clear(); // 移除掉所有缓存
				if (mNotifications != null && !mNotifications.isEmpty()) {
					notificationObjects = Lists.newArrayListWithExpectedSize(mNotifications.size());
					for (MessageNotification notification : mNotifications) {
						MessageNotificationObject object = MessageNotificationObject.fill(notification, mNameCards,
								mWeiboUsers, storyIdToStory, poiIdToPoi);
						// Notifications that fill cannot turn into an object are dropped rather
						// than stored as null.
						if (object != null) {
							notificationObjects.add(object);
						}
					}
					cache.addHead(notificationObjects);
				}
				ListCacheManager.getInstance().putList(ListCacheManager.notificationReplyCacheKey(), cache);
				break;
			case GET_OLD:
				cache = ListCacheManager.getInstance().getList(ListCacheManager.notificationReplyCacheKey(), false);
				cache.mLastId = mLastId;
				if (mNotifications != null && !mNotifications.isEmpty()) {
					notificationObjects = Lists.newArrayListWithExpectedSize(mNotifications.size());
					for (MessageNotification notification : mNotifications) {
						MessageNotificationObject object = MessageNotificationObject.fill(notification, mNameCards,
								mWeiboUsers, storyIdToStory, poiIdToPoi);
						if (object != null) {
							notificationObjects.add(object);
						}
					}
					// Older notifications go after the ones already cached.
					cache.addTail(notificationObjects);
				}
				ListCacheManager.getInstance().putList(ListCacheManager.notificationReplyCacheKey(), cache);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void run() {
		obtainMessage();
		MessageNotificationParam msgParam = (MessageNotificationParam) getParam();
		mMsgGetType = msgParam.mGetType;

		ListCacheObject cache = ListCacheManager.getInstance().getList(ListCacheManager.notificationReplyCacheKey(),
				false);
		// When older pages are requested and the cache reports that it is full, no network call is
		// made and only the cache-full code is sent.
		if (mMsgGetType == MsgGetType.GET_OLD && cache.isFull()) {
			sendEmptyMessage(RequestMsg.MSG_WHAT_MESSAGE_NOTIFICATION_CACHE_FULL);
			return;
		}

		MessageNotificationRequest req = new MessageNotificationRequest();
		req.setImageSizeType(RemoteImageView.getPreferredSizeType());
		// GET_OLD continues from the last id the cache holds; other types send no last id.
		if (mMsgGetType == MsgGetType.GET_OLD) {
			req.setLastId(cache.mLastId);
		}
		req.setSize(20);

		try {
			MessageNotificationResponse res = (MessageNotificationResponse) HttpClientManager.getReceiveClient()
					.execute(req);
			mHasResult = true;
			mNotifications = res.getNotifications();
			mLastId = res.getLastId();
			mNameCards = AppUtil.indexById(res.getNameCards());
			mWeiboUsers = AppUtil.indexById(res.getWeiboUsers());
			mStories = res.getStories();
			mPois = res.getPois();

			int nCount = mNotifications == null ? 0 : mNotifications.size();
			// The page size is 20, but fewer than 10 items already counts as the end. For example,
			// 7 items gives NO_MORE and 20 gives HAS_MORE; a null list counts as 0.
			if (nCount < 10) {
				sendEmptyMessage(RequestMsg.MSG_WHAT_MESSAGE_NOTIFICATION_UPDATED_AND_NO_MORE);
			} else {
				sendEmptyMessage(RequestMsg.MSG_WHAT_MESSAGE_NOTIFICATION_UPDATED_AND_HAS_MORE);
			}
		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}

}
