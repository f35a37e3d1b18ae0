/*
 * Syncs the user's wall or friend stream in two phases that share state through fields. run picks
 * the cache key, derives a message range from the cached list and the fetch type, executes one
 * sync request, keeps the response pieces in fields and sends a status message to the handler.
 * executeResult then merges those fields into the list cache, but only if run set mHasResult, so
 * run must finish first. New pages go on the head, older pages on the tail, and a timestamp fetch
 * replaces the list.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.message.MessageRange;
import com.soldalor.common.api.message.MyMessageSyncRequest;
import com.soldalor.common.api.message.MyMessageSyncResponse;
import com.soldalor.common.api.status.SyncStatusRequest;
import com.soldalor.common.data.IfriendCounter;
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
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.service.LongConnectionService;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.RemoteImageView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class GetMyMessageThread extends RequestThread {
	private List<MessageDetail> mListMsg;
	private Map<IfriendId, NameCard> mNameCards;
	private Map<VendorKey, WeiboUser> mWeiboUsers;
	private List<Story> mStories;
	private List<Poi> mPois;
	private String mCacheName;
	/**
	 * This is the timestamp of the cached server-side entry nearest the tail, set for GET_OLD and
	 * used as the merge bound. Long.MAX_VALUE means no bound.
	 */
	private long mMaxMergeTimestampForGetOld = Long.MAX_VALUE;
	private RequestParam.MsgGetType mMsgGetType = RequestParam.MsgGetType.GET_NONE;
	/**
	 * run sets this only when the response holds messages worth merging; while it is false,
	 * executeResult does nothing.
	 */
	private boolean mHasResult = false;
	private boolean mContinuousHeadFetch = false;

	public GetMyMessageThread(Context context, Handler handler,
			RequestParam param) {
		super(context, handler, param, 35);
	}

	@Override
	public void executeResult() {
		// Stories and POIs are indexed by id so each message can find what is attached to it; a
		// null or empty list gives a null map.
		if (mHasResult && mListMsg != null && !mListMsg.isEmpty()) {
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
			ListCacheObject obj;
			switch (mMsgGetType) {
			case GET_NEW:
				obj = ListCacheManager.getInstance().getList(mCacheName, false);
				// A plain refresh is a fresh first page, so it replaces the cached list. A
				// continuous head fetch stacks the new messages onto the existing head instead.
				if (!mContinuousHeadFetch) {
					obj.mList.clear();
				}
				String dbg = "Sync wall message, old size=" + obj.mList.size();
				obj.addHead(ListCacheManager.getInstance().mergeTopicMessages(
						mCacheName, mListMsg, mNameCards, mWeiboUsers,
						storyMap, poiMap, Long.MAX_VALUE, null));
				dbg = "Sync wall message, new size=" + obj.mList.size();
				ListCacheManager.getInstance().putList(mCacheName, obj);
				break;
			case GET_OLD:
				obj = ListCacheManager.getInstance().getList(mCacheName, false);
				obj.addTail(ListCacheManager.getInstance()
						.mergeTopicMessages(mCacheName, mListMsg, mNameCards,
								mWeiboUsers, storyMap, poiMap,
								mMaxMergeTimestampForGetOld, null));
				ListCacheManager.getInstance().putList(mCacheName, obj);
				break;
			case GET_BY_TIMESTAMP:
				obj = ListCacheManager.getInstance().getList(mCacheName, false);
				// This case replaces the list outright. Each entry is built with
				// TopicMessageObject.fill, entries it returns null for are skipped, and
				// mergeTopicMessages is bypassed.
				obj.mList.clear();
				List sList = Lists
						.newArrayListWithExpectedSize(mListMsg.size());
				for (MessageDetail msg : mListMsg) {
					TopicMessageObject tmo = TopicMessageObject.fill(msg,
							mNameCards, mWeiboUsers, storyMap, poiMap, null);
					if (tmo != null) {
						sList.add(tmo);
					}
				}
				obj.addHead(sList);
				ListCacheManager.getInstance().putList(mCacheName, obj);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void run() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
		}
		obtainMessage();
		GetMyMessageParam msgParam = (GetMyMessageParam) getParam();
		mContinuousHeadFetch = msgParam.mContinuousHeadFetch;
		if (msgParam.mIsWall) {
			mCacheName = ListCacheManager.wallCacheKey(PengYouQuanManager
					.getInstance().getMyId());
		} else {
			mCacheName = ListCacheManager.streamFriendCacheKey();
		}
		ListCacheObject listObj = ListCacheManager.getInstance().getList(
				mCacheName, false);
		mMsgGetType = msgParam.mGetType;
		MessageId startId = null;
		MessageId endId = null;
		// In GET_NEW, a start id is sent only for a continuous head fetch, taken from the entry at
		// index 0. A plain refresh sends no ids.
		if (mMsgGetType == RequestParam.MsgGetType.GET_NEW) {
			if (msgParam.mContinuousHeadFetch) {
				if (!listObj.mList.isEmpty()) {
					startId = ((TopicMessageObject) listObj.mList.get(0)).mTopicMessageId;
				}
			}
		} else if (mMsgGetType == RequestParam.MsgGetType.GET_OLD) {
			// A full cache stops older pages from being requested; the handler gets only the
			// cache-full message.
			if (listObj.isFull()) {
				sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_CACHE_FULL);
				return;
			}
			if (!listObj.mList.isEmpty()) {
				// newest server-side message from the tail, skipping local ones
				for (int idx = listObj.mList.size() - 1; idx >= 0; idx--) {
					TopicMessageObject oldest = (TopicMessageObject) listObj.mList.get(idx);
					if (!oldest.mIsLocal) {
						endId = oldest.mTopicMessageId;
						mMaxMergeTimestampForGetOld = oldest.mTopicTimestamp;
						break;
					}
				}
			}
		}

		MessageRange range;
		if (mMsgGetType == RequestParam.MsgGetType.GET_BY_TIMESTAMP) {
			AppUtil.formatChatTime(msgParam.mTimeStamp);
			range = new MessageRange(msgParam.mTimeStamp);
		} else {
			range = new MessageRange(startId, endId);
			range.setFetchFromStartId(msgParam.mContinuousHeadFetch);
		}

		MyMessageSyncRequest req = new MyMessageSyncRequest(range,
				20);
		req.setFetchWall(msgParam.mIsWall);
		req.setImageSizeType(RemoteImageView.getPreferredSizeType());
		try {
			MyMessageSyncResponse resp = (MyMessageSyncResponse) HttpClientManager
					.getReceiveClient().execute(req);
			IfriendCounter counter = resp.getIfriendCounter();
			if (counter != null && counter.getId() != null) {
				if (counter.getId().getId()
						.equals(PengYouQuanManager.getInstance().getMyId())) {
					PengYouQuanManager.getInstance().setCounter(counter);
				}
			}
			MessageId firstId = resp.getFirstMessageId();
			MessageId lastId = resp.getLastMessageId();
			mListMsg = resp.getMessageDetails();
			mNameCards = AppUtil.indexById(resp.getNameCards());
			mWeiboUsers = AppUtil.indexById(resp.getWeiboUsers());
			mStories = resp.getStories();
			mPois = resp.getPois();

			if (mMsgGetType == RequestParam.MsgGetType.GET_NEW) {
				// Three results count as nothing new: no last id, a last id equal to the start id
				// sent, or no messages. For example, a continuous head fetch from X whose response
				// ends at X sends DEQUE_HEAD_NO_NEW.
				if (lastId == null
						|| (startId != null && lastId.equals(startId))
						|| mListMsg == null || mListMsg.isEmpty()) {
					if (msgParam.mContinuousHeadFetch) {
						sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_NO_NEW);
					} else if (startId != null) {
						sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_NEW);
					} else {
						// A plain refresh that finds nothing clears and saves the cache here,
						// since executeResult will merge nothing while mHasResult is false.
						listObj.mList.clear();
						ListCacheManager.getInstance().putList(mCacheName,
								listObj);
						sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_NEW_AND_NO_MORE);
					}

				} else {
					mHasResult = true;
					// Only the friend stream records lastId with LongConnectionService as the last
					// synced update id; wall fetches leave it alone.
					if (!msgParam.mIsWall) {
						LongConnectionService
								.setLastSyncMessageId(
										SyncStatusRequest.SyncType.UPDATE,
										lastId);
					}

					if (msgParam.mContinuousHeadFetch) {
						// Fewer than 10 messages is taken to mean there is no further page, which
						// decides between the two status messages.
						if (mListMsg.size() < 10) {
							sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_UPDATED_AND_NO_NEW);
						} else {
							sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_UPDATED);
						}
					} else {
						if (mListMsg.size() < 10) {
							sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_NO_MORE);
						} else {
							sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_HAS_MORE);
						}
					}
				}
			} else if (mMsgGetType == RequestParam.MsgGetType.GET_OLD) {
				// This mirrors the GET_NEW check from the other end: a first id equal to the end
				// id that was sent means nothing older came back.
				if (firstId == null
						|| (endId != null && firstId.equals(endId))
						|| mListMsg == null || mListMsg.isEmpty()) {
					sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_OLD);
				} else {
					mHasResult = true;
					if (mListMsg.size() < 10) {
						sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_NO_MORE);
					} else {
						sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_HAS_MORE);
					}
				}
			} else if (mMsgGetType == RequestParam.MsgGetType.GET_BY_TIMESTAMP) {
				if (mListMsg != null && !mListMsg.isEmpty()) {
					mHasResult = true;
					MessageDetail msg0 = mListMsg.get(0);
					// With fewer than 10 messages, nothing more is expected in either direction.
					// Otherwise the first message's server timestamp decides. For example, for a
					// request at 1000 that returns 20 messages with the first at 1200, the result
					// is UPDATED_AND_NO_MORE, while a first message at 900 gives HAS_MORE.
					if (mListMsg.size() < 10) {
						sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_UPDATED_NO_OLD_AND_NO_NEW);
					} else if (msg0.getTopicMessage() != null
							&& msg0.getTopicMessage().getServerTimestamp() > msgParam.mTimeStamp) {
						sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_NO_MORE);
					} else {
						sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_HAS_MORE);
					}
				} else {
					sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_OLD);
				}
			}
		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}

}
