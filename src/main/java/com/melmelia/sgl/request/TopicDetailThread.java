/*
 * Fetches one topic's replies, emotions and reply count from the server and writes them into that
 * topic's list cache entry. run does the network call: it stores the reply count, rebuilds the
 * cached emotion list, keeps the raw replies and name cards in fields, and posts a message saying
 * whether any replies came back. executeResult then turns those stored replies into reply objects
 * and refills the cached list, unless run recorded a network failure. The two methods share
 * mCacheName, mReplies and mNameCards, so run must finish before executeResult reads them.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.message.TopicDetailRequest;
import com.soldalor.common.api.message.TopicDetailResponse;
import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageCounter;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.ReplyMessage;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.obj.EmotionObject;
import com.melmelia.sgl.obj.ReplyMessageObject;
import com.melmelia.sgl.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicDetailThread extends RequestThread{
	/**
	 * Set only in run's catch block, so executeResult does not touch the cache using fields that
	 * run never filled.
	 */
	private boolean mIsNetError = false;
	private String mCacheName;
	/**
	 * Name cards from the response keyed by user id, used by both merges to attach a card to each
	 * reply or emotion.
	 */
	private Map<IfriendId, NameCard> mNameCards;
	private List<ReplyMessage> mReplies;
	
	public TopicDetailThread(Context context, Handler handler,
			RequestParam param) {
		super(context, handler, param, 8);
	}

	@Override
	public void executeResult() {
		if(!mIsNetError){
			ListCacheObject cacheObj = ListCacheManager.getInstance().getList(mCacheName, false);
			// Old replies are cleared first so the list holds only this response's replies after
			// the merge.
			cacheObj.mList.clear();
			TopicDetailParam param = (TopicDetailParam) getParam();
			List<ReplyMessageObject> list = ListCacheManager.getInstance().mergeReplyMessages(param.mTopicMsgId.getId(), mReplies, mNameCards);
			// replies are stored in reverse order
			for (int i = list.size()-1; i >= 0; i--) {
				ReplyMessageObject o = list.get(i);
				cacheObj.mList.add(o);
			}	
			ListCacheManager.getInstance().putList(mCacheName, cacheObj);
		}
	}

	@Override
	public void run() {
		obtainMessage();
		TopicDetailParam param = (TopicDetailParam) getParam();
		MessageId topicMsgId = param.mTopicMsgId;	
		mCacheName = ListCacheManager.topicReplyCacheKey(topicMsgId.getId());
		ListCacheObject cacheObj = ListCacheManager.getInstance().getList(mCacheName, false);
		TopicDetailRequest request = new TopicDetailRequest(topicMsgId);
		try {
			TopicDetailResponse response = (TopicDetailResponse) HttpClientManager.getReceiveClient().execute(request);		
			MessageCounter mc = response.getMessageCounter();
			if (mc != null){
				ListCacheManager.getInstance().updateReplyCount(topicMsgId.getId(), mc.getReplies());
				// The reply count also goes back to the caller as the result attachment; it stays
				// unset when the response has no counter.
				mResult.mAttachment = mc.getReplies();
			}
			mReplies = response.getReplies();
			mNameCards = AppUtil.indexById(response.getNameCards());
			List<EmotionMessage> emos = response.getEmotions();
			if (cacheObj.mEmotions == null) {
				cacheObj.mEmotions = new ArrayList<EmotionObject>();
			} else {
				cacheObj.mEmotions.clear();
			}
			List<EmotionObject> eos = ListCacheManager.getInstance().mergeEmotionMessages(param.mTopicMsgId.getId(), emos, mNameCards);
			cacheObj.mEmotions.addAll(eos);
			ListCacheManager.getInstance().putList(mCacheName, cacheObj);
			if (mReplies != null && !mReplies.isEmpty()) {
				sendEmptyMessage(RequestMsg.MSG_WHAT_REPLY_THREAD_UPDATED_AND_NO_MORE);
			} else {
				// With no replies the cached list is emptied and saved right away, so replies
				// cached by an earlier run do not linger.
				cacheObj.mList.clear();			
				ListCacheManager.getInstance().putList(mCacheName, cacheObj);				
				sendEmptyMessage(RequestMsg.MSG_WHAT_REPLY_THREAD_NO_NEW_AND_NO_MORE);
			}
		} catch (final Exception e) {
			sendNetErrMessage(e);
			mIsNetError = true;
		}
	}

}
