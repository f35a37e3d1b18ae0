/*
 * Syncs one page of messages for a story in three modes: newest, older than the cached ones, or
 * from a given timestamp. run builds the range from the cache and the parameters, calls the server
 * and keeps the response parts in fields. It then posts a result code to the handler.
 * executeResult reads those fields to rebuild or extend the story's cached list. It does nothing
 * unless run set mHasResult. A failed request posts a network error and leaves mHasResult false.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.message.MessageRange;
import com.soldalor.common.api.message.StoryMessageSyncRequest;
import com.soldalor.common.api.message.StoryMessageSyncResponse;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.PoiId;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.WeiboUser;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.RequestParam.MsgGetType;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.RemoteImageView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SyncStoryThread extends RequestThread {
	/**
	 * Cache key built from the story owner's id and the story id; run sets it and executeResult
	 * uses it.
	 */
	private String mCacheName;
	private List<MessageDetail> mListMsg;
	private Map<IfriendId, NameCard> mNameCards;
	private Map<VendorKey, WeiboUser> mWeiboUsers;
	private List<Story> mStories;
	private List<Poi> mPois;
	private long mFirstMessageTimeStamp = 0;
	/**
	 * Set in GET_OLD to the timestamp of the oldest server message in the cache, and passed as the
	 * merge limit. The other merge passes Long.MAX_VALUE.
	 */
	private long mMaxMergeTimestampForGetOld = Long.MAX_VALUE;
	private MsgGetType mMsgGetType = MsgGetType.GET_NONE;
	/**
	 * Set only when the response holds messages to apply; executeResult relies on it to skip empty
	 * or rejected pages.
	 */
	private boolean mHasResult = false;
	public SyncStoryThread(Context context, Handler handler,
			RequestParam param) {
		super(context, handler, param, 29);
	}

	@Override
	public void executeResult() {
		if (mHasResult && mListMsg != null && !mListMsg.isEmpty()) {
			// Indexes the referenced stories and POIs by id so that each message can be filled
			// from them. A map stays null when the response had none.
			Map<StoryId, Story> storyMap = null;
			if (mStories != null && !mStories.isEmpty()) {
				storyMap = Maps.newHashMap();
				for (Story story : mStories) {
					storyMap.put(story.getId(), story);
				}
			}

			Map<PoiId, Poi> poiMap = null;
			if (mPois != null && !mPois.isEmpty()) {
				poiMap = Maps.newHashMap();
				for (Poi poi : mPois) {
					poiMap.put(poi.getId(), poi);
				}
			}
			switch (mMsgGetType) {
			case GET_NEW:
				ListCacheObject cache = ListCacheManager.getInstance().getList(
						mCacheName, false);
				if (mFirstMessageTimeStamp != 0) {
					cache.mFirstMessageTimeStamp = mFirstMessageTimeStamp;
				}
				// The list is cleared first, so the new page replaces the cached messages instead
				// of being added to them.
				cache.mList.clear();
				String str = "Sync wall message, old size=" + cache.mList.size();
				List listNew = ListCacheManager.getInstance().mergeTopicMessages(
						mCacheName, mListMsg, mNameCards, mWeiboUsers,
						storyMap, poiMap, Long.MAX_VALUE, null);
				cache.addHead(listNew);
				str = "Sync wall message, new size=" + cache.mList.size();
				ListCacheManager.getInstance().putList(mCacheName, cache);
				break;
			case GET_OLD:
				cache = ListCacheManager.getInstance().getList(mCacheName,
						false);
				if (mFirstMessageTimeStamp != 0) {
					cache.mFirstMessageTimeStamp = mFirstMessageTimeStamp;
				}
				List listOld = ListCacheManager.getInstance()
						.mergeTopicMessages(mCacheName, mListMsg, mNameCards,
								mWeiboUsers, storyMap, poiMap, mMaxMergeTimestampForGetOld, null);
				// Older messages go at the tail of the existing list; the list is not cleared in
				// this mode.
				cache.addTail(listOld);
				ListCacheManager.getInstance().putList(mCacheName, cache);
				break;
			case GET_BY_TIMESTAMP:
				cache = ListCacheManager.getInstance().getList(mCacheName,
						false);
				if (mFirstMessageTimeStamp != 0) {
					cache.mFirstMessageTimeStamp = mFirstMessageTimeStamp;
				}
				// The list is replaced here too, but each message is converted directly with fill
				// rather than merged; messages that convert to null are dropped.
				cache.mList.clear();
				List list = Lists
						.newArrayListWithExpectedSize(mListMsg.size());
				TopicMessageObject msgObj;
				for (MessageDetail msg : mListMsg) {
					msgObj = TopicMessageObject.fill(msg, mNameCards,
							mWeiboUsers, storyMap, poiMap, null);
					if (msgObj != null)
						list.add(msgObj);
				}
				cache.addHead(list);
				ListCacheManager.getInstance().putList(mCacheName, cache);
				break;
			}
		}
	}

	@Override
	public void run() {
		obtainMessage();

		SyncStoryParam re = (SyncStoryParam) getParam();
		StoryObject obj = re.mStoryObject;
		mCacheName = ListCacheManager.storyMessageCacheKey(
				obj.mOwner.getId().getId(), obj.mId.getId());
		ListCacheObject cacheObject = ListCacheManager.getInstance().getList(
				mCacheName, false);
		MessageId messageid = null;
		MessageRange range;
		mMsgGetType = re.mGetType;
		if (mMsgGetType == MsgGetType.GET_NEW) {
		} else if (mMsgGetType == MsgGetType.GET_OLD) {
			// A full cache posts code 54 and returns before any network request.
			if (cacheObject.isFull()) {
				sendEmptyMessage(54);
				return;
			}
			List oldMsgList = cacheObject.mList;
			TopicMessageObject oldMsg;
			if (!oldMsgList.isEmpty()) {
				// start after the oldest message that came from the server
				for (int i = oldMsgList.size() - 1; i >= 0; i--) {
					oldMsg = (TopicMessageObject) oldMsgList.get(i);
					if (!oldMsg.mIsLocal) {
						messageid = oldMsg.mTopicMessageId;
						mMaxMergeTimestampForGetOld = oldMsg.mTopicTimestamp;
						break;
					}
				}
			}
		} else if (mMsgGetType == MsgGetType.GET_BY_TIMESTAMP) {
			
		}
		// GET_BY_TIMESTAMP asks for messages around the given timestamp. Other modes use a range
		// ending at messageid, with fetch-from-start turned off. In GET_NEW messageid is always
		// null here.
		if(mMsgGetType == MsgGetType.GET_BY_TIMESTAMP){
			String chatTime = AppUtil.formatChatTime(re.mTimeStamp);
			range = new MessageRange(re.mTimeStamp);
		}else{
			range = new MessageRange(null, messageid);
			range.setFetchFromStartId(false);
		}

		// Requests at most 20 messages per page.
		StoryMessageSyncRequest request = new StoryMessageSyncRequest(obj.mId,
				range, 20);
		request.setImageSizeType(RemoteImageView.getPreferredSizeType());

		try {
			StoryMessageSyncResponse response = (StoryMessageSyncResponse) HttpClientManager
					.getReceiveClient().execute(request);
			ListCacheManager.getInstance().putList(mCacheName, cacheObject);
			MessageId firstId = response.getFirstMessageId();
			MessageId lastId = response.getLastMessageId();
			mListMsg = response.getMessageDetails();
			mNameCards = AppUtil.indexById(response.getNameCards());
			mWeiboUsers = AppUtil.indexById(response.getWeiboUsers());
			mStories = response.getStories();
			mPois = response.getPois();

			Story story = response.getStory();
			// A refreshed story is attached to the result only when its owner is not the current
			// user.
			if (story != null
					&& story.getOwner() != null
					&& !PengYouQuanManager.getInstance().isMe(
							story.getOwner().getId())) {// Not me
				StoryObject newStory = StoryObject.fill(story, mNameCards);
				if (obj != null) {
					mResult.mAttachment = newStory;
				}

			}

			if (mMsgGetType == MsgGetType.GET_NEW) {
				// A page needs a last id and at least one message to count as new data. It posts
				// 50 for fewer than 10 messages and 49 otherwise, so 7 messages gives 50 and 20
				// gives 49.
				if (lastId != null && mListMsg != null && !mListMsg.isEmpty()) {
					mHasResult = true;
					if (mListMsg.size() < 10) {
						sendEmptyMessage(50);
					} else {
						sendEmptyMessage(49);
					}
				} else {
					// An empty GET_NEW answer clears the cached list and posts 53, so the cache
					// matches the server's empty story.
					cacheObject.mList.clear();
					ListCacheManager.getInstance().putList(mCacheName,
							cacheObject);
					sendEmptyMessage(53);
				}
			} else if (mMsgGetType == MsgGetType.GET_OLD) {
				// If the first id equals the anchor sent, the server returned nothing older than
				// what is cached. That case is treated like an empty page and posts 52.
				if (firstId != null
						&& (messageid == null || !firstId.equals(messageid))
						&& mListMsg != null && !mListMsg.isEmpty()) {
					mHasResult = true;
					if (mListMsg.size() < 10) {
						sendEmptyMessage(50);
					} else {
						sendEmptyMessage(49);
					}
				} else {
					sendEmptyMessage(52);
				}
			} else if(mMsgGetType == MsgGetType.GET_BY_TIMESTAMP){
				if (mListMsg != null && !mListMsg.isEmpty()) {
					mHasResult = true;
					MessageDetail first = mListMsg.get(0);
					// Fewer than 10 messages posts 58. Otherwise it posts 50 when the first
					// message is later than the requested time, and 49 when it is not. For a
					// request at 1000 with 15 messages, a first message at 1200 gives 50 and one
					// at 900 gives 49.
					if (mListMsg.size() < 10) {
						sendEmptyMessage(58);
					} else if(first.getTopicMessage()!=null&&first.getTopicMessage().getServerTimestamp()>re.mTimeStamp){
						sendEmptyMessage(50);
					} else {
						sendEmptyMessage(49);
					}
				} else {
					sendEmptyMessage(52);
				}
			}

		} catch (ApiException e) {
			// Network and API failures both post the error message; the fields read by
			// executeResult stay as they were.
			sendNetErrMessage(e);

		} catch (IOException e) {
			sendNetErrMessage(e);
		}

	}

}
