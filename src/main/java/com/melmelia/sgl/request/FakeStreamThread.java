/*
 * Fetches messages, name cards, Weibo users, stories and POIs for one of three request kinds and,
 * except for MUSIC, rebuilds a cached message list from them. run builds the request from the
 * parameter's type, stores the response in fields and sets the attachment. executeResult reads
 * those fields and mParam, so it relies on run having completed first. A FAKE_STREAM result also
 * replaces the cached story list and announces the change with a broadcast.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.message.FakeStreamRequest;
import com.soldalor.common.api.message.FakeStreamResponse;
import com.soldalor.common.data.DeviceProfile;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.PoiId;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.WeiboUser;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.FakeStreamParam.FakeRequestType;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.RemoteImageView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class FakeStreamThread extends RequestThread {

	private List<MessageDetail> mListMsg;
	private Map<IfriendId, NameCard> mNameCards;
	private Map<VendorKey, WeiboUser> mWeiboUsers;
	private List<Story> mStories;
	private List<Poi> mPois;
	
	/**
	 * Set in run and read by executeResult to choose the cache key and to decide whether the
	 * story-list step runs.
	 */
	private FakeStreamParam mParam;
	
	public FakeStreamThread(Context context, Handler handler, RequestParam param) {
		
		super(context, handler, param, 39);
	}

	@Override
	public void executeResult() {
		
		// MUSIC results reach the handler only as the attachment set in run, and nothing is cached
		// for them.
		if(mParam.type == FakeRequestType.MUSIC) {
			
			return;
		}
		
		if(mListMsg != null && !mListMsg.isEmpty()) {

			String cacheKey = null;
			// Example: FAKE_STORY with a story object uses a key built from the owner id and the
			// story id. FAKE_STREAM, or FAKE_STORY without a story object, uses the shared
			// fake-stream key.
			if(mParam.type == FakeRequestType.FAKE_STORY && mParam.mStoryObject != null) {
				
				cacheKey = ListCacheManager.storyMessageCacheKey(
						mParam.mStoryObject.mOwner.getId().getId(), mParam.mStoryObject.mId.getId());
			} else {
				
				cacheKey = ListCacheManager.fakeStreamCacheKey();
			}
			
			ListCacheObject cacheObj = ListCacheManager.getInstance().getList(cacheKey, false);
			
			// Indexing by id lets TopicMessageObject.fill look up stories and POIs. A duplicate id
			// keeps the later entry, and an empty or null list leaves the map null.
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
			
			// The list is replaced, not appended to. Messages that TopicMessageObject.fill turns
			// into null are skipped, so the cached count can be lower than the response count.
			cacheObj.mList.clear();
			for (MessageDetail md : mListMsg) {
				TopicMessageObject obj = TopicMessageObject.fill(md, mNameCards,
						mWeiboUsers, mapStory, mapPoi, null);
				if (obj != null) {
					
					cacheObj.mList.add(obj);
				}
			}
			
			ListCacheManager.getInstance().putList(cacheKey, cacheObj);
			
			if(mParam.type == FakeRequestType.FAKE_STREAM) {
				
				String listcacheKey = ListCacheManager.fakeStoryListCacheKey();
				ListCacheObject listCacheObj = ListCacheManager.getInstance().getList(listcacheKey, false);
				// The list is cleared even when the response has no stories, so in that case the
				// cached story list ends up empty.
				listCacheObj.mList.clear();
				
				if(mStories != null && !mStories.isEmpty()) {
					
					List<Object> listStoryObj = Lists.newArrayListWithExpectedSize(mStories.size());
					for(Story story : mStories) {
						
						// Stories that StoryObject.fill turns into null are left out of the cached
						// list.
						StoryObject storyObj = StoryObject.fill(story, mNameCards);
						if(storyObj != null) {
							
							listStoryObj.add(storyObj);
						}
					}
					
					listCacheObj.addHead(listStoryObj);
				}
				
				ListCacheManager.getInstance().putList(listcacheKey, listCacheObj);
				
				// The broadcast goes out after the story list is stored, so receivers that read
				// the cache see the new list.
				Intent intent = new Intent("BROADCAST_FAKE_STORY_CHANGED");
				YouquApplication.getInstance().sendBroadcast(intent);
			}
		}
	}

	@Override
	public void run() {
		
		super.obtainMessage();
		
		try {
			// run() is called inline so clients exist before the request. Any exception is ignored
			// and the request goes ahead.
			if (HttpClientManager.isEmpty()) {
				
				InitThread initThread = new InitThread(mContext, null, null);
				initThread.run();
			}
		} catch (Exception e) {
			
		}
		
		mParam = (FakeStreamParam) super.getParam();
		
		if(mParam.type == null) {
			
			sendEmptyMessage(RequestMsg.MSG_WHAT_NULL);
		} else {
			
			FakeStreamRequest request = null;
			
			// FAKE_STORY with a null story object matches no branch, which leaves request null and
			// produces MSG_WHAT_NULL below.
			if(mParam.type == FakeRequestType.MUSIC) {
				
				request = FakeStreamRequest.music();
			} else if(mParam.type == FakeRequestType.FAKE_STORY && mParam.mStoryObject != null) {
				
				request = FakeStreamRequest.story(RemoteImageView.getPreferredSizeType(),
						mParam.mStoryObject.mId);
			} else if(mParam.type == FakeRequestType.FAKE_STREAM) {
				
				// Only the stream request carries a device profile; the music and story requests
				// are sent without one.
				DeviceProfile deviceProfile = HttpClientManager.createDeviceProfile();
				request = FakeStreamRequest.stream(RemoteImageView.getPreferredSizeType());
				request.setDeviceProfile(deviceProfile);
			}
			
			if(request == null) {
				
				sendEmptyMessage(RequestMsg.MSG_WHAT_NULL);
				return;
			}
			
			try {
				FakeStreamResponse response = (FakeStreamResponse) HttpClientManager.getReceiveClient()
						.execute(request);
				
				mListMsg = response.getMessageDetails();
				mNameCards = AppUtil.indexById(response.getNameCards());
				mWeiboUsers = AppUtil.indexById(response.getWeiboUsers());
				mStories = response.getStories();
				mPois = response.getPois();
				
				// Only MUSIC and FAKE_STREAM set an attachment, namely the raw message list or the
				// weather forecast. FAKE_STORY sends OK without setting one.
				if(mParam.type == FakeRequestType.MUSIC) {
					
					mResult.mAttachment = mListMsg;
				} else if(mParam.type == FakeRequestType.FAKE_STREAM) {
					
					mResult.mAttachment = response.getWeatherForecast();
				}
				
				sendOKMessage();
			} catch (ApiException e) {
				
				super.sendNetErrMessage(e);
			} catch (IOException e) {
				
				super.sendNetErrMessage(e);
			}
		}
	}
}
