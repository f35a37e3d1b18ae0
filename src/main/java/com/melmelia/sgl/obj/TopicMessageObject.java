/*
 * Builds one flat view model of a wall topic post from three sources: a server MessageDetail plus
 * lookup maps, a SendTopicParam while the user's own post is being sent, or a locally made
 * batch-import summary. Each static factory starts from the private constructor, picks a
 * ContentType from its input, fills only the fields that type uses and leaves the rest null or
 * zero. Callers then read the public fields directly. The factories return null instead of
 * throwing when input is missing or a needed lookup fails. compareTo orders objects newest first,
 * and isGeneratedMessage separates system-made types from user posts.
 */
package com.melmelia.sgl.obj;

import android.graphics.BitmapFactory;

import com.soldalor.common.data.BatchId;
import com.soldalor.common.data.BatchStoryMessage;
import com.soldalor.common.data.BecomeFriendsMessage;
import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.EmotionMessage.Type;
import com.soldalor.common.data.ExternalUser;
import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.ImageInfo;
import com.soldalor.common.data.ImageMeta;
import com.soldalor.common.data.LocationInfo;
import com.soldalor.common.data.Message;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.NameCardMessage;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.PoiId;
import com.soldalor.common.data.PoiRecommendMessage;
import com.soldalor.common.data.ReplyMessage;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.TopicMessage;
import com.soldalor.common.data.TravelMessage;
import com.soldalor.common.data.TravelMessage.TransportType;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.VideoInfo;
import com.soldalor.common.data.Visibility;
import com.soldalor.common.data.WeatherForecast;
import com.soldalor.common.data.WeiboUser;
import com.soldalor.common.data.WelcomeMessage;
import com.soldalor.common.data.XiamiMusicRecommendMessage;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.PengYouQuanManager.IFriendData;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.request.SendTopicParam;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private, so the static factories below are the only way to get an instance.
 * All fields are public and mutable.
 */
public class TopicMessageObject implements StreamListable, Serializable, Comparable<TopicMessageObject> {
	/**
	 * If the field layout changes without updating this value, instances serialized earlier may
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 6433696265584359291L;

	/**
	 * Each factory assigns exactly one value. TEXT, IMAGE, VIDEO, PLACE and MUSIC come from user
	 * posts. isGeneratedMessage treats every value from BECOME_FRIENDS onward as generated.
	 */
	public enum ContentType {
		TEXT, // Text only.
		IMAGE, // Text and image.
		VIDEO, // Text and video.
		PLACE, // Text and POI.
		MUSIC,
		BECOME_FRIENDS,
		AUTO_PLACE_RECORD,
		TRAVEL,
		NAMECARD_CHANGE_TEXT,
		NAMECARD_CHANGE_IMAGE,
		WELCOME_TEXT,
		WELCOME_IMAGE,
		BATCH_STORY_MESSAGE;
		
		private ContentType() { }
	}
	/**
	 * Decides which of the parameter groups below hold meaningful data; fields outside that group
	 * are normally null or zero.
	 */
	public ContentType mContentType;
	/**
	 * True for objects built on this device by fillWhenSending or fillBatchMessage. False for
	 * server messages and for the test message.
	 */
	public boolean mIsLocal;
	
	// Topic common parameters.
	public NameCard mTopicNameCard;
	/**
	 * For local objects this is a millisecond timestamp turned into a string; for server objects
	 * it is the id the message carries.
	 */
	public MessageId mTopicMessageId;
	public IfriendId mWallOwner;
	/**
	 * The sort key used by compareTo. It is the server timestamp in fill and the local send or
	 * creation time otherwise.
	 */
	public long mTopicTimestamp;
	/**
	 * Taken from the server message counter's view count, or 0 when there is no counter.
	 */
	public long mViewedCount;
	public StoryObject mStoryObject;
	/**
	 * Set only for BECOME_FRIENDS. Holds the name cards of those invitors that could be resolved.
	 */
	public List<NameCard> mFriends;
	
	// Reply parameters.
	public List<ReplyMessageObject> mReplyMessageObjects;
	/**
	 * Can be larger than the size of mReplyMessageObjects, because fill takes it from the server
	 * counter when one exists.
	 */
	public long mReplyCount;

	// Emotion parameters.
	public List<EmotionObject> mEmotions;
	/**
	 * The type of the current user's emotion among mEmotions, or null if the current user left
	 * none.
	 */
	public Type mMyCommentEmotion;
	
	// Text, image and video parameters.
	public String mTopicContent;
	/**
	 * Holds a local file path in objects from fillWhenSending and a server video id in objects
	 * from fill.
	 */
	public String mVideoId;
	/**
	 * Same split as mVideoId: a local image path when sending, a server image id otherwise. For
	 * videos it is the preview image.
	 */
	public String mImageId;
	/**
	 * Width and height of the image. When sending, these are read from the local file; otherwise
	 * they come from the server.
	 */
	public ImageMeta mImageMeta;
	
	// POI parameters.
	public PoiObject mPoiObject;
	
	// Music parameters.
	public SongObject mSongObject;
	
	// Share parameters.
	public String mSharedId;
	
	// Travel parameters.
	public TransportType mTransportType;
	/**
	 * Required for TRAVEL: fill returns null when a travel message with a transport type has no
	 * geo point.
	 */
	public GeoPoint mTravelGeoPoint;
	/**
	 * A localized prefix, a space, then the city name with each ':' replaced by a space.
	 */
	public String mTravelTo;
	/**
	 * Weather description and temperature joined by a space, or null when the message has no
	 * forecast.
	 */
	public String mTravelWeather;
	public WeatherForecast mWeatherForecast;
	
	// Visibility parameters.
	public boolean mIsToAllFriends;
	/**
	 * Each of these three lists stays null when there is nothing to put in it.
	 */
	public List<NameCard> mWithIFriends;
	public List<String> mWithExternalUsers;
	public List<WeiboFriendObject> mWithWeiboUsers;
	
	// Batch story message parameters.
	public int mBatchMessageCount;
	public BatchId mBatchId;
	/**
	 * Set only by fillBatchMessage; fill always leaves it null.
	 */
	public List<MessageId> mChilds;
	
	/**
	 * Leaves the remaining fields at Java defaults. The factories assign nearly every field again
	 * explicitly.
	 */
	private TopicMessageObject() {
		mViewedCount = 0;
		mFriends = null;
		
		mTransportType = null;
		mTravelGeoPoint = null;
		mTravelTo = null;
		mTravelWeather = null;
		mWeatherForecast = null;
		
		mBatchId = null;
		mChilds = null;
		mBatchMessageCount = 0;
	}
	
	/**
	 * Returns null if any argument is null or childs is empty, so a batch object always has at
	 * least one child. The object is attributed to the current user on their own wall. It is
	 * visible to all friends only when the story's visibility is FRIENDS.
	 */
	public static TopicMessageObject fillBatchMessage(StoryObject storyObject, BatchId batchId, List<MessageId> childs) {
		if (storyObject == null || batchId == null || childs == null || childs.isEmpty()) {
			return null;
		}
		TopicMessageObject object = new TopicMessageObject();
		
		object.mIsLocal = true;
		object.mContentType = ContentType.BATCH_STORY_MESSAGE;
		
		// One clock reading feeds both the id and the timestamp, so the id string always equals
		// the decimal form of mTopicTimestamp.
		long timestamp = System.currentTimeMillis();
		object.mTopicMessageId = new MessageId(String.valueOf(timestamp));
		object.mTopicNameCard = PengYouQuanManager.getInstance().getMyNameCard();
		object.mWallOwner = PengYouQuanManager.getInstance().getMyNameCard().getId();
		// The format receives the story name and the number of children. For example, three
		// children give a text built from the name and 3.
		object.mTopicContent = YouquApplication.getInstance().getString(
				R.string.str_batch_message_import, storyObject.mName, childs.size());
		object.mVideoId = null;
		object.mImageId = null;
		object.mImageMeta = null;
		object.mTopicTimestamp = timestamp;
		object.mStoryObject = storyObject;
		object.mReplyMessageObjects = null;
		object.mReplyCount = 0;
		object.mEmotions = null;
		object.mMyCommentEmotion = null;
		object.mPoiObject = null;
		object.mSongObject = null;
		object.mIsToAllFriends = (storyObject.mVisibility == Visibility.FRIENDS);
		object.mWithIFriends = null;
		object.mWithExternalUsers = null;
		object.mWithWeiboUsers = null;
		object.mSharedId = null;
		object.mViewedCount = 0;
		object.mFriends = null;
		
		object.mTransportType = null;
		object.mTravelTo = null;
		object.mTravelWeather = null;
		object.mWeatherForecast = null;
		
		object.mBatchId = batchId;
		object.mChilds = childs;
		// The guard above has already rejected null and empty lists, so this is always
		// childs.size() and at least 1.
		object.mBatchMessageCount = childs != null? childs.size(): 0;
		return object;
	}
	
	/**
	 * Builds a non-local TEXT message from the current user with a fixed text. The id and the
	 * timestamp read the clock separately, so they can differ by a few milliseconds.
	 */
	public static TopicMessageObject fillFakeMessageForTest() {
		TopicMessageObject topicMessageObject = new TopicMessageObject();

		topicMessageObject.mIsLocal = false;
		topicMessageObject.mContentType = ContentType.TEXT;
		topicMessageObject.mTopicMessageId = new MessageId(String.valueOf(System.currentTimeMillis()));
		topicMessageObject.mTopicNameCard = PengYouQuanManager.getInstance().getMyNameCard();
		topicMessageObject.mWallOwner = PengYouQuanManager.getInstance().getMyNameCard().getId();
		topicMessageObject.mTopicContent = "Local test message!";
		topicMessageObject.mVideoId = null;
		topicMessageObject.mImageId = null;
		topicMessageObject.mTopicTimestamp = System.currentTimeMillis();
		topicMessageObject.mStoryObject = null;
		topicMessageObject.mReplyMessageObjects = null;
		topicMessageObject.mReplyCount = 0;
		topicMessageObject.mEmotions = null;
		topicMessageObject.mMyCommentEmotion = null;
		topicMessageObject.mPoiObject = null;
		topicMessageObject.mSongObject = null;
		topicMessageObject.mIsToAllFriends = false;
		topicMessageObject.mWithIFriends = null;
		topicMessageObject.mWithExternalUsers = null;
		topicMessageObject.mWithWeiboUsers = null;
		topicMessageObject.mSharedId = null;
		topicMessageObject.mViewedCount = 0;
		topicMessageObject.mFriends = null;
		
		topicMessageObject.mTransportType = null;
		topicMessageObject.mTravelTo = null;
		topicMessageObject.mTravelWeather = null;
		topicMessageObject.mWeatherForecast = null;
		
		topicMessageObject.mBatchId = null;
		topicMessageObject.mChilds = null;
		topicMessageObject.mBatchMessageCount = 0;
		return topicMessageObject;
	}
	
	/**
	 * Returns null for feedback params. Otherwise the content type goes to the first match in the
	 * order song, geo flag, video, image, text. For example, a param with both an image file and
	 * the geo flag becomes PLACE, yet mImageId still holds the image path.
	 */
	public static TopicMessageObject fillWhenSending(SendTopicParam param, NameCard wallNameCard) {
		if (param.mIsFeedBack) {
			return null;
		}
		
		TopicMessageObject topicObject = new TopicMessageObject();
		
		topicObject.mIsLocal = true;
		
		if (param.mSongObject != null) {
			topicObject.mContentType = ContentType.MUSIC;
		} else if (param.mIsGeoTopic) {
			topicObject.mContentType = ContentType.PLACE;
		} else if (param.mVideoFile != null) {
			topicObject.mContentType = ContentType.VIDEO;
		} else if (param.mImageFile != null) {
			topicObject.mContentType = ContentType.IMAGE;
		} else {
			topicObject.mContentType = ContentType.TEXT;
		}
		
		// The id is built from the param timestamp so that it matches mTopicTimestamp set further
		// down.
		topicObject.mTopicMessageId = new MessageId(String.valueOf(param.mTimestamp));
		topicObject.mTopicNameCard = PengYouQuanManager.getInstance().getMyNameCard();
		topicObject.mWallOwner = param.mWallOwner;
		
		topicObject.mTopicContent = param.mContent;
		// Turns an empty string into null, so readers of mTopicContent see empty and missing text
		// the same way.
		if (topicObject.mTopicContent != null && topicObject.mTopicContent.length() == 0) {
			topicObject.mTopicContent = null;
		}
		
		topicObject.mVideoId = param.mVideoFile;
		topicObject.mImageId = param.mImageFile;
		// inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without loading
		// pixels. If the path does not exist, mImageMeta stays null.
		if (topicObject.mImageId != null && new File(topicObject.mImageId).exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(topicObject.mImageId, options);
			topicObject.mImageMeta = ImageMeta.size(options.outWidth, options.outHeight);
		}
		topicObject.mTopicTimestamp = param.mTimestamp;
		topicObject.mStoryObject = param.mStoryObject;
		topicObject.mReplyMessageObjects = null;
		topicObject.mReplyCount = 0;
		topicObject.mEmotions = null;
		topicObject.mMyCommentEmotion = null;
		topicObject.mPoiObject = PoiObject.fillWhenSending(param.mPoi);
		topicObject.mSongObject = param.mSongObject;
		topicObject.mIsToAllFriends = param.mIsToAllFriends;
		// Sorts the with-list by runtime type into three lists. Each list is created on its first
		// match, so it stays null when no item of that type is present. Items of any other type
		// are dropped.
		if (param.mWithList != null && !param.mWithList.isEmpty()) {
			for (ContentMarker object : param.mWithList) {
				if (object instanceof IFriendData) {
					if (topicObject.mWithIFriends == null) {
						topicObject.mWithIFriends = new ArrayList<NameCard>();
					}
					topicObject.mWithIFriends.add(((IFriendData) object).mNameCard);
				}
			}
			for (ContentMarker object : param.mWithList) {
				if (object instanceof Contact) {
					if (topicObject.mWithExternalUsers == null) {
						topicObject.mWithExternalUsers = new ArrayList<String>();
					}
					// The list is created before this name check. A with-list whose contacts all
					// lack names therefore leaves mWithExternalUsers empty but not null.
					if (((Contact) object).mContactName != null) {
						topicObject.mWithExternalUsers.add(((Contact) object).mContactName);
					}
				}
			}
			for (ContentMarker object : param.mWithList) {
				if (object instanceof WeiboFriendObject) {
					if (topicObject.mWithWeiboUsers == null) {
						topicObject.mWithWeiboUsers = new ArrayList<WeiboFriendObject>();
					}
					topicObject.mWithWeiboUsers.add(((WeiboFriendObject) object));
				}
			}
		}
		topicObject.mSharedId = null;
		topicObject.mViewedCount = 0;
		topicObject.mFriends = null;
		
		topicObject.mTransportType = null;
		topicObject.mTravelTo = null;
		topicObject.mTravelWeather = null;
		// The forecast from the param is kept even though the travel fields stay null.
		topicObject.mWeatherForecast = param.mWeatherForecast;
		
		topicObject.mBatchId = null;
		topicObject.mChilds = null;
		topicObject.mBatchMessageCount = 0;
		return topicObject;
	}
	
	/**
	 * Converts a server message into the view model. Returns null for an unsupported message type,
	 * a missing sender, a sender whose name card can't be found, or a per-type requirement that
	 * fails. Any of the lookup maps may be null; the parts that depend on a null map are then
	 * simply skipped.
	 */
	public static TopicMessageObject fill(MessageDetail messageDetail, Map<IfriendId, NameCard> nameCards, Map<VendorKey, WeiboUser> weiboUsers, Map<StoryId, Story> storyMap, Map<PoiId, Poi> poiMap, IfriendId wallOwner) {
		if (messageDetail == null) {
			return null;
		}
		TopicMessageObject topicObject = null;
		TopicMessage message = messageDetail.getTopicMessage();
		if ((message instanceof Message)
				|| (message instanceof PoiRecommendMessage)
				|| (message instanceof XiamiMusicRecommendMessage)
				|| (message instanceof BecomeFriendsMessage)
				|| (message instanceof TravelMessage)
				|| (message instanceof NameCardMessage)
				|| (message instanceof WelcomeMessage)
				|| (message instanceof BatchStoryMessage)
				) {
			// OK, a supported TopicMessage.
		} else {
			return null;
		}
		IfriendId sender = message.getSender();
		if (sender == null || sender.getId() == null) {
			return null;
		}
		NameCard senderNameCard = null;
		// BecomeFriendsMessage skips this check because its displayed name card is replaced later
		// by the invitee's card.
		if (!(message instanceof BecomeFriendsMessage)) {
			if (PengYouQuanManager.getInstance().isMe(sender.getId())) {
				senderNameCard = PengYouQuanManager.getInstance().getMyNameCard();
			} else {
				senderNameCard = nameCards != null? nameCards.get(sender): null;
			}
			if (senderNameCard == null) {
				return null;
			}
		}
		topicObject = new TopicMessageObject();
		
		topicObject.mIsLocal = false;
		
		// The batch id is copied for every message type. The BatchStoryMessage branch overwrites
		// it and the count further down.
		topicObject.mWeatherForecast = message.getWeatherForecast();
		topicObject.mBatchId = message.getBatchId();
		topicObject.mChilds = null;
		topicObject.mBatchMessageCount = 0;
		
		topicObject.mTopicNameCard = senderNameCard;
		topicObject.mSharedId = message.getSharedId();
		
		// EmotionObject.fill results that are null are dropped, which can leave mEmotions empty
		// but not null. If the current user appears more than once, the last emotion wins.
		List<EmotionMessage> emotionList = messageDetail.getEmotions();
		if (emotionList != null && !emotionList.isEmpty()) {
			topicObject.mEmotions = new ArrayList<EmotionObject>();
			for (EmotionMessage emotionMessage : emotionList) {
				EmotionObject emotionObject = EmotionObject.fill(emotionMessage, nameCards);
				if (emotionObject != null) {
					topicObject.mEmotions.add(emotionObject);
					IfriendId id = emotionObject.mNameCard.getId();
					if (id != null && id.getId() != null && PengYouQuanManager.getInstance().isMe(id.getId())) {
						topicObject.mMyCommentEmotion = emotionObject.mType;
					}
				}
			}
		}
		
		List<ReplyMessage> replyList = messageDetail.getReplies();
		if (replyList != null && !replyList.isEmpty()) {
			// Iterates from the last reply to the first, so the stored order is reversed. For
			// example, server replies [a, b, c] become [c, b, a].
			for (int i = replyList.size() - 1; i >= 0; i--) {
				ReplyMessageObject replyMessageObject = ReplyMessageObject.fill(replyList.get(i), nameCards);
				if (replyMessageObject != null) {
					if (topicObject.mReplyMessageObjects == null) {
						topicObject.mReplyMessageObjects = new ArrayList<ReplyMessageObject>();
					}
					topicObject.mReplyMessageObjects.add(replyMessageObject);
				}
			}
		}
		
		// Prefers the server reply counter. Without one, it falls back to the number of replies
		// that resolved, which leaves out any that fill dropped.
		topicObject.mReplyCount = messageDetail.getMessageCounter() != null? messageDetail.getMessageCounter().getReplies(): (topicObject.mReplyMessageObjects != null? topicObject.mReplyMessageObjects.size(): 0);
		topicObject.mTopicMessageId = message.getId();
		topicObject.mWallOwner = message.getWallOwner();
		topicObject.mTopicTimestamp = message.getServerTimestamp();
		// A story is attached only when the message has a story id, storyMap is given and the map
		// contains that story.
		if (message.getStoryId() != null && storyMap != null) {
			Story story = storyMap.get(message.getStoryId());
			if (story != null) {
				topicObject.mStoryObject = StoryObject.fill(story, nameCards);
			}
		}
		// Everyone-visible is simply the inverse of the message's private flag.
		topicObject.mIsToAllFriends = !message.isPrivate();
		// The current user is given their own name card. Other ids missing from nameCards are
		// silently dropped, so the list can be shorter than the id list or even empty.
		if (nameCards != null) {
			List<IfriendId> withIFriendIdList = message.getWithIfriends();
			if (withIFriendIdList != null && !withIFriendIdList.isEmpty()) {
				topicObject.mWithIFriends = new ArrayList<NameCard>();
				for (IfriendId id : withIFriendIdList) {
					if (PengYouQuanManager.getInstance().isMe(id.getId())) {
						topicObject.mWithIFriends.add(PengYouQuanManager.getInstance().getMyNameCard());
					} else {
						NameCard nameCard = nameCards.get(id);
						if (nameCard != null) {
							topicObject.mWithIFriends.add(nameCard);
						}
					}
				}
			}
		}
		// External users without a name are skipped, so this list can end up empty but not null.
		List<ExternalUser> withExternalUserList = message.getWithExternalUsers();
		if (withExternalUserList != null && !withExternalUserList.isEmpty()) {
			topicObject.mWithExternalUsers = new ArrayList<String>();
			for (ExternalUser externalUser : withExternalUserList) {
				if (externalUser.getName() != null) {
					topicObject.mWithExternalUsers.add(externalUser.getName());
				}
			}
		}
		// Vendor keys resolve through weiboUsers. Entries that are missing, or that
		// WeiboFriendObject.fill rejects, are skipped.
		if (weiboUsers != null) {
			List<VendorKey> withVendorKeyList = message.getWithVendorKeys();
			if (withVendorKeyList != null && !withVendorKeyList.isEmpty()) {
				topicObject.mWithWeiboUsers = new ArrayList<WeiboFriendObject>();
				for (VendorKey vendorKey : withVendorKeyList) {
					WeiboUser user = weiboUsers.get(vendorKey);
					if (user != null) {
						WeiboFriendObject object = WeiboFriendObject.fill(user);
						if (object != null) {
							topicObject.mWithWeiboUsers.add(object);
						}
					}
				}
			}
		}
		topicObject.mTopicContent = message.getContent();
		
		LocationInfo locationInfo = message.getLocationInfo();
		// With no location info there is no POI. PLACE messages depend on this value below.
		topicObject.mPoiObject = locationInfo != null? PoiObject.fill(locationInfo.getPoiId(), poiMap): null;

		topicObject.mViewedCount = messageDetail.getMessageCounter() != null? messageDetail.getMessageCounter().getViews(): 0;

		// For plain messages, video info takes priority over the image list, and only the first
		// image is used. The type then follows whichever id ended up non-null. For example, video
		// info with a null video id but an image id yields IMAGE.
		if (message instanceof Message) {
			VideoInfo videoInfo = message.getVideoInfo();
			if (videoInfo != null) {
				topicObject.mVideoId = videoInfo.getVideoId() != null? videoInfo.getVideoId().getId(): null;
				topicObject.mImageId = videoInfo.getImageId() != null? videoInfo.getImageId().getId(): null;
				topicObject.mImageMeta = videoInfo.getImageMeta();
			} else {
				List<ImageInfo> imageInfoList = message.getImageInfos();
				if (imageInfoList != null && imageInfoList.size() != 0) {
					topicObject.mImageId = imageInfoList.get(0).getImageId() != null? imageInfoList.get(0).getImageId().getId(): null;
					topicObject.mImageMeta = imageInfoList.get(0).getImageMeta();
				}
			}
			if (topicObject.mVideoId != null) {
				topicObject.mContentType = ContentType.VIDEO;
			} else if (topicObject.mImageId != null) {
				topicObject.mContentType = ContentType.IMAGE;
			} else {
				topicObject.mContentType = ContentType.TEXT;
			}
		} else if (message instanceof PoiRecommendMessage) {
			// A place recommendation is unusable without a resolved POI, so the whole object is
			// discarded.
			topicObject.mContentType = ContentType.PLACE;
			if (topicObject.mPoiObject == null) {
				return null;
			}
		} else if (message instanceof XiamiMusicRecommendMessage) {
			topicObject.mContentType = ContentType.MUSIC;
			XiamiMusicRecommendMessage xiamiMusicRecommendMessage = (XiamiMusicRecommendMessage) message;
			// The song is built from the message's music fields. A null result makes the whole
			// object null.
			topicObject.mSongObject = SongObject.fill(xiamiMusicRecommendMessage.getMusicId(), xiamiMusicRecommendMessage.getTitle(), xiamiMusicRecommendMessage.getArtistId(), xiamiMusicRecommendMessage.getArtist(), xiamiMusicRecommendMessage.getAlbumId(), xiamiMusicRecommendMessage.getAlbum(), xiamiMusicRecommendMessage.getLogo());
			if (topicObject.mSongObject == null) {
				return null;
			}
		} else if (message instanceof BecomeFriendsMessage) {
			topicObject.mContentType = ContentType.BECOME_FRIENDS;
			BecomeFriendsMessage becomeFriendsMessage = (BecomeFriendsMessage) message;
			
			// Requires an invitee and at least one invitor. The invitee's card replaces
			// mTopicNameCard, and the resolved invitors become mFriends. Invitors that can't be
			// resolved are skipped, but the object is discarded if none resolve or if the invitee
			// doesn't.
			IfriendId ifriendId = becomeFriendsMessage.getInvitee();
			List<IfriendId> list = becomeFriendsMessage.getInvitors();
			if (ifriendId == null || list == null || list.size() == 0) {
				return null;
			}
			NameCard becomeFriendNameCard = null;
			if (PengYouQuanManager.getInstance().isMe(ifriendId.getId())) {
				becomeFriendNameCard = PengYouQuanManager.getInstance().getMyNameCard();
			} else {
				becomeFriendNameCard = nameCards != null? nameCards.get(ifriendId): null;
			}
			List<NameCard> friends = null;
			for (IfriendId friendIfriendId: list) {
				NameCard friendNameCard = null;
				if (PengYouQuanManager.getInstance().isMe(friendIfriendId.getId())) {
					friendNameCard = PengYouQuanManager.getInstance().getMyNameCard();
				} else {
					friendNameCard = nameCards != null? nameCards.get(friendIfriendId): null;
				}
				if (friendNameCard != null) {
					if (friends == null) {
						friends = new ArrayList<NameCard>();
					}
					friends.add(friendNameCard);
				}
			}
			if (friends == null || becomeFriendNameCard == null) {
				return null;
			}
			topicObject.mTopicNameCard = becomeFriendNameCard;
			topicObject.mFriends = friends;
		} else if (message instanceof TravelMessage) {
			// A transport type makes this TRAVEL, which requires a geo point. Without one it
			// becomes AUTO_PLACE_RECORD, and the travel fields stay null.
			TravelMessage travelMessage = (TravelMessage) message;
			
			topicObject.mTransportType = travelMessage.getTransportType();
			if (topicObject.mTransportType != null) {
				topicObject.mContentType = ContentType.TRAVEL;
				topicObject.mTravelGeoPoint = travelMessage.getGeoPoint();
				if (topicObject.mTravelGeoPoint == null) {
					return null;
				}
				// For example, a city name "A:B" becomes "A B" after the localized prefix and a
				// space.
				topicObject.mTravelTo = YouquApplication.getInstance().getString(R.string.str_travel_to) + " " + travelMessage.getCityName().replace(':', ' ');
				if (travelMessage.getWeatherForecast() != null) {
					topicObject.mTravelWeather = travelMessage.getWeatherForecast().getWeatherDescription() + " " + travelMessage.getWeatherForecast().getTemperature();
				} else {
					topicObject.mTravelWeather = null;
				}
			} else {
				topicObject.mContentType = ContentType.AUTO_PLACE_RECORD;
			}
		} else if (message instanceof NameCardMessage) {
			// A name card change with at least one image becomes NAMECARD_CHANGE_IMAGE using the
			// first image; otherwise it becomes NAMECARD_CHANGE_TEXT.
			List<ImageInfo> imageInfoList = message.getImageInfos();
			if (imageInfoList != null && imageInfoList.size() != 0) {
				topicObject.mImageId = imageInfoList.get(0).getImageId() != null? imageInfoList.get(0).getImageId().getId(): null;
				topicObject.mImageMeta = imageInfoList.get(0).getImageMeta();
				topicObject.mContentType = ContentType.NAMECARD_CHANGE_IMAGE;
			} else {
				topicObject.mContentType = ContentType.NAMECARD_CHANGE_TEXT;
			}
		} else if (message instanceof WelcomeMessage) {
			// Welcome messages split into image and text in the same way, also using only the
			// first image.
			List<ImageInfo> imageInfoList = message.getImageInfos();
			if (imageInfoList != null && imageInfoList.size() != 0) {
				topicObject.mImageId = imageInfoList.get(0).getImageId() != null? imageInfoList.get(0).getImageId().getId(): null;
				topicObject.mImageMeta = imageInfoList.get(0).getImageMeta();
				topicObject.mContentType = ContentType.WELCOME_IMAGE;
			} else {
				topicObject.mContentType = ContentType.WELCOME_TEXT;
			}
		} else if (message instanceof BatchStoryMessage) {
			BatchStoryMessage batchStoryMessage = (BatchStoryMessage) message;
			// Overwrites the zero count and the generic batch id set earlier with the values from
			// the batch message.
			topicObject.mBatchMessageCount = batchStoryMessage.getCount();
			topicObject.mBatchId = batchStoryMessage.getBatchId();
			topicObject.mContentType = ContentType.BATCH_STORY_MESSAGE;
		}
		
		return topicObject;
	}
	
	public static enum ReplyMessageType {
		REPLY, EMOTION; 
	}

	/**
	 * Orders newest first. If this object has timestamp 100 and another has 200, then 200 - 100 >
	 * 0 gives 1, so this object sorts after the newer one. A null argument returns -1, which
	 * places this object before it.
	 */
	@Override
	public int compareTo(TopicMessageObject another) {
		return another == null? -1: (another.mTopicTimestamp - mTopicTimestamp > 0? 1: (another.mTopicTimestamp - mTopicTimestamp < 0? -1: 0));
	}
	
	/**
	 * True exactly for the eight types listed in ContentType from BECOME_FRIENDS onward, including
	 * the locally created BATCH_STORY_MESSAGE.
	 */
	public boolean isGeneratedMessage() {
		return mContentType == ContentType.BECOME_FRIENDS
				|| mContentType == ContentType.AUTO_PLACE_RECORD
				|| mContentType == ContentType.TRAVEL
				|| mContentType == ContentType.NAMECARD_CHANGE_TEXT
				|| mContentType == ContentType.NAMECARD_CHANGE_IMAGE
				|| mContentType == ContentType.WELCOME_TEXT
				|| mContentType == ContentType.WELCOME_IMAGE
				|| mContentType == ContentType.BATCH_STORY_MESSAGE;
	}
}
