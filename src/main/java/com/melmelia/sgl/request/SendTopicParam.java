package com.melmelia.sgl.request;

import com.google.common.collect.Lists;
import com.soldalor.common.data.BatchId;
import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.WeatherForecast;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.obj.SongObject;
import com.melmelia.sgl.obj.StoryObject;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable; mBatchCompleted is transient and reads back as false after deserialization.
 */
public class SendTopicParam extends SendMessageParam implements Serializable {
	private static final long serialVersionUID = 1L;

	//Topic ID
	public long mTimestamp;

	public IfriendId mWallOwner;

	//null means it's a normal topic
	public StoryObject mStoryObject = null;

	//list of with users
	public List<ContentMarker> mWithList = null;

	//null means the user doesn't broadcast his position
	public GeoPoint mNotAdjuestedGeoPoint = null;

	public Poi mPoi = null;

	/**
	 * true sends to CIRCLE_BOTH, false to CIRCLE_ME; ignored for feedback messages.
	 */
	public boolean mIsToAllFriends = true;

	//whether forward to Sina Weibo
	public boolean mIsForwardToSinaWeibo = false;

	//whether forward to QQ Weibo
	public boolean mIsForwardToQQWeibo = false;

	//whether forward to Ren Ren
	public boolean mIsForwardToRenRen = false;

	//topic content
	public String mContent = null;

	//video local file name, null for no video
	public String mVideoFile = null;

	//image local file name,  null for no image
	public String mImageFile = null;

	// feed-back message
	public boolean mIsFeedBack = false;

	// song object, null if it is not a song
	public SongObject mSongObject = null;

	// if this is for "Geo Topic", mPoi is possible to be null
	public boolean mIsGeoTopic = false;

	/**
	 * When mBatchId is set, this topic goes out as block mBatchIndex of a batch; mServerTimestamp
	 * is forwarded only when positive.
	 */
	public BatchId mBatchId = null;
	public int mBatchIndex = 0;
	public List<MessageId> mChilds = null;
	public transient boolean mBatchCompleted = false;
	public long mServerTimestamp = 0;

	// the last time API send failed.
	public long mApiSendFailedTimestamp = 0;
	public String mApiSendFailedReason = null;

	public WeatherForecast mWeatherForecast = null;

	/**
	 * Other than mWithList, object fields such as mChilds and mStoryObject are shared with the
	 * original, not duplicated.
	 */
	@Override
	public SendTopicParam cloneRequest() {
		SendTopicParam param = new SendTopicParam();

		param.mTimestamp = mTimestamp;
		param.mWallOwner = mWallOwner;
		param.mStoryObject = mStoryObject;
		if (mWithList != null) {
			param.mWithList = Lists.newArrayList(mWithList);
		}
		param.mNotAdjuestedGeoPoint = mNotAdjuestedGeoPoint;
		param.mPoi = mPoi;
		param.mIsToAllFriends = mIsToAllFriends;
		param.mIsForwardToSinaWeibo = mIsForwardToSinaWeibo;
		param.mIsForwardToQQWeibo = mIsForwardToQQWeibo;
		param.mIsForwardToRenRen = mIsForwardToRenRen;
		param.mContent = mContent;
		param.mVideoFile = mVideoFile;
		param.mImageFile = mImageFile;
		param.mIsFeedBack = mIsFeedBack;
		param.mSongObject = mSongObject;
		param.mIsGeoTopic = mIsGeoTopic;
		param.mApiSendFailedTimestamp = mApiSendFailedTimestamp;
		param.mApiSendFailedReason = mApiSendFailedReason;
		param.mBatchId = mBatchId;
		param.mBatchIndex = mBatchIndex;
		param.mChilds = mChilds;
		param.mBatchCompleted = mBatchCompleted;
		param.mServerTimestamp = mServerTimestamp;
		param.mWeatherForecast = mWeatherForecast;

		return param;
	}

	@Override
	public String getId() {
		// Two params created in the same millisecond get the same id.
		return String.valueOf(mTimestamp);
	}

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return SendTopicThread.class;
	}
}
