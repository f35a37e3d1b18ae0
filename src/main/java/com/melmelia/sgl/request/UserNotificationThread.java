/*
 * Fetches one page of up to 20 notifications on a worker thread, then merges it into the shared
 * list cache under the friend-notification key. A GET_NEW page starts from the newest item, and a
 * GET_OLD page continues from the cache's mLastId. run stores the response in fields that
 * executeResult reads, so run must finish first. executeResult writes the cache only when run got
 * a response, which leaves the cache unchanged after a network error or a full-cache stop.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.user.UserNotificationRequest;
import com.soldalor.common.api.user.UserNotificationResponse;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.UserNotification;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;

import java.io.IOException;
import java.util.List;

public class UserNotificationThread extends RequestThread {

	private RequestParam.MsgGetType mMsgGetType;
	private List<UserNotification> mNotifications;
	/**
	 * Set only after a response arrives; executeResult returns early while it is false.
	 */
	private boolean mHasResult = false;
	private MessageId mLastId;

	public UserNotificationThread(Context context, Handler uiHandler,
			RequestParam param) {
		super(context, uiHandler, param, 26);
	}

	@Override
	public void run() {
		obtainMessage();

		mMsgGetType = ((UserNotificationParam) getParam()).mGetType;

		ListCacheObject cacheObject = ListCacheManager.getInstance().getList(
				ListCacheManager.notificationFriendCacheKey(), false);
		// No older page is requested once the cache is full. mHasResult stays false, so
		// executeResult leaves the cache alone.
		if (mMsgGetType == RequestParam.MsgGetType.GET_OLD && cacheObject.isFull()) {
			sendEmptyMessage(RequestMsg.MSG_WHAT_USER_NOTIFICATION_CACHE_FULL);
			return;
		}

		UserNotificationRequest request = null;
		if (mMsgGetType == RequestParam.MsgGetType.GET_NEW) {
			request = new UserNotificationRequest(null);
		} else if (mMsgGetType == RequestParam.MsgGetType.GET_OLD) {
			// Older pages are anchored on the cache's last id, while GET_NEW passes null to start
			// from the newest.
			request = new UserNotificationRequest(cacheObject.mLastId);
		}
		request.setSize(20);

		try {
			UserNotificationResponse response = (UserNotificationResponse) HttpClientManager
					.getReceiveClient().execute(request);

			mHasResult = true;
			mNotifications = response.getNotifications();
			mLastId = response.getLastId();

			int size = mNotifications != null ? mNotifications.size() : 0;
			// The "has more" test uses 10, not the page size of 20. For example, 9 items send
			// NO_MORE, and 10 or more send HAS_MORE.
			if (size < 10) {
				sendEmptyMessage(RequestMsg.MSG_WHAT_USER_NOTIFICATION_UPDATED_AND_NO_MORE);
			} else {
				sendEmptyMessage(RequestMsg.MSG_WHAT_USER_NOTIFICATION_UPDATED_AND_HAS_MORE);
			}
		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}

	@Override
	public void executeResult() {
		if (!mHasResult) {
			return;
		}

		ListCacheObject cacheObject;
		switch (mMsgGetType) {
		case GET_NEW:
			cacheObject = ListCacheManager.getInstance().getList(
					ListCacheManager.notificationFriendCacheKey(), false);

			// GET_NEW replaces the cached list and its anchor, so the next GET_OLD continues from
			// the end of this page. A null or empty page leaves the list cleared.
			cacheObject.mLastId = mLastId;
			cacheObject.mList.clear();
			if (mNotifications != null && !mNotifications.isEmpty()) {
				cacheObject.addHead(mNotifications);
			}

			ListCacheManager.getInstance().putList(
					ListCacheManager.notificationFriendCacheKey(), cacheObject);
			break;
		case GET_OLD:
			cacheObject = ListCacheManager.getInstance().getList(
					ListCacheManager.notificationFriendCacheKey(), false);
			// GET_OLD keeps the cached items, appends the page at the tail and moves the anchor to
			// the response's last id.
			cacheObject.mLastId = mLastId;
			if (mNotifications != null && !mNotifications.isEmpty()) {
				cacheObject.addTail(mNotifications);
			}
			ListCacheManager.getInstance().putList(
					ListCacheManager.notificationFriendCacheKey(), cacheObject);
			break;
		default:
			break;
		}
	}

}
