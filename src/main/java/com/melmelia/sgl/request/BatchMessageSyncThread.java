/*
 * Fetches the messages of one batch and then rebuilds the cached message list for that batch from
 * them. run performs the request and keeps messages, name cards, Weibo users, stories and POIs in
 * fields. executeResult later turns those fields into list entries, so it depends on run having
 * filled them first. The cache key is computed from the batch id in run and shared with
 * executeResult through mCacheName.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.google.common.collect.Maps;
import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.message.BatchMessageSyncRequest;
import com.soldalor.common.api.message.BatchMessageSyncResponse;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.PoiId;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.WeiboUser;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.RemoteImageView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class BatchMessageSyncThread extends RequestThread {

	private List<MessageDetail> mListMsg;
	private Map<IfriendId, NameCard> mNameCards;
	private Map<VendorKey, WeiboUser> mWeiboUsers;
	private List<Story> mStories;
	private List<Poi> mPois;
	
	private String mCacheName;

	public BatchMessageSyncThread(Context context, Handler handler, RequestParam param) {
		
		super(context, handler, param, 30);
	}

	@Override
	public void executeResult() {
		
		// Stories and POIs are indexed by id so the merge can look them up. With duplicate ids the
		// later entry replaces the earlier one, and an empty or null list leaves its map null.
		if(mListMsg != null && !mListMsg.isEmpty()) {
			
			Map<StoryId, Story> mapStory = null;
			if (mStories != null && !mStories.isEmpty()) {
				mapStory = Maps.newHashMap();
				for (Story story : mStories) {
					mapStory.put(story.getId(), story);
				}
			}
			
			Map<PoiId, Poi> mapPoi = null;
			if (mPois != null && !mPois.isEmpty()) {
				mapPoi = Maps.newHashMap();
				for (Poi poi : mPois) {
					mapPoi.put(poi.getId(), poi);
				}
			}
			
			ListCacheObject cacheObj = ListCacheManager.getInstance().getList(mCacheName, false);
			// Clearing before addHead makes the cached list hold only this sync's merged messages
			// instead of adding them to earlier ones.
			cacheObj.mList.clear();
			cacheObj.addHead(ListCacheManager.getInstance().mergeTopicMessages(mCacheName,
					mListMsg, mNameCards, mWeiboUsers, mapStory, mapPoi, Long.MAX_VALUE, null));
			ListCacheManager.getInstance().putList(mCacheName, cacheObj);
		}
	}

	@Override
	public void run() {

		super.obtainMessage();

		BatchMessageSyncParam param = (BatchMessageSyncParam) super.getParam();
		
		mCacheName = ListCacheManager.batchMessageCacheKey(param.mBatchId.getId());
		// The list is read before the request and written back as soon as the response arrives,
		// before its content is examined.
		ListCacheObject cacheObj = ListCacheManager.getInstance().getList(mCacheName, false);
		
		BatchMessageSyncRequest request = new BatchMessageSyncRequest(param.mBatchId);
		request.setImageSizeType(RemoteImageView.getPreferredSizeType());
		
		try {
			BatchMessageSyncResponse response = (BatchMessageSyncResponse) HttpClientManager.getReceiveClient()
					.execute(request);
			
			ListCacheManager.getInstance().putList(mCacheName, cacheObj);
			
			mListMsg = response.getMessageDetails();
			mNameCards = AppUtil.indexById(response.getNameCards());
			mWeiboUsers = AppUtil.indexById(response.getWeiboUsers());
			mStories = response.getStories();
			mPois = response.getPois();

			// A null or empty message list clears the cached list and stores it, so a batch with
			// no messages ends up cached as empty. In that case the handler gets a distinct
			// message value instead of OK.
			if (mListMsg != null && !mListMsg.isEmpty()) {
				// Success
				sendOKMessage();
			} else {
				// No messages fetched
				cacheObj.mList.clear();
				ListCacheManager.getInstance().putList(mCacheName, cacheObj);
				
				sendEmptyMessage(51);
			}
		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}
}
