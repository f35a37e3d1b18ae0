/*
 * Reports the result of sending a message. The created message id comes from the constructor, and
 * server and client timestamps go through WithTimestamp. Optional ids, links, city and story are
 * filled in by setters. Several deprecated fields sit beside their replacements, and setImageIds
 * keeps the deprecated single image id in step with the new list.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.WithTimestamp;
import com.soldalor.common.util.CollectionUtil;

import java.util.List;

public class SendMessageResponse extends ApiResponse
		implements WithTimestamp{
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private empty constructor; every field stays null or 0.
	 */
	SendMessageResponse() { }

	private MessageId messageId; // 被创建的消息id
	/**
	 * Set through the WithTimestamp setter and stays 0 until then.
	 */
	private long serverTimestamp;
	private String city;
	private long timestamp;// 来自request中的时间戳
	private String sharedId;
	private ImageId audioId;
	private ImageId videoId;
	private ImageId urlThumbnailId;
	/**
	 * Written only by setImageIds; it has no setter of its own.
	 */
	@Deprecated
	private ImageId imageId;
	@Deprecated
	private String storySharedId;
	private Story story;
	@Deprecated
	private StoryId storyId;
	private List<ImageId> imageIds;
	private String shortUrl;
	private MessageId batchStoryMessageId;

	public SendMessageResponse(MessageId messageId) {
		this.messageId = messageId;
	}

	public ImageId getAudioId() {
		return audioId;
	}

	public MessageId getBatchStoryMessageId() {
		return batchStoryMessageId;
	}

	public String getCity() {
		return city;
	}

	/**
	 * The client timestamp is kept in the field named timestamp, so this getter and
	 * setClientTimeStamp are its only accessors.
	 */
	@Override
	public long getClientTimestamp() {
		return timestamp;
	}

	@Deprecated
	public ImageId getImageId() {
		return imageId;
	}

	public List<ImageId> getImageIds() {
		return imageIds;
	}

	public MessageId getMessageId() {
		return messageId;
	}

	@Override
	public long getServerTimestamp() {
		return serverTimestamp;
	}

	public String getSharedId() {
		return sharedId;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public Story getStory() {
		return story;
	}

	@Deprecated
	public StoryId getStoryId() {
		return storyId;
	}

	@Deprecated
	public String getStorySharedId() {
		return storySharedId;
	}

	public ImageId getUrlThumbnailId() {
		return urlThumbnailId;
	}

	public ImageId getVideoId() {
		return videoId;
	}

	public void setAudioId(ImageId audioId) {
		this.audioId = audioId;
	}

	public void setBatchStoryMessageId(MessageId batchStoryMessageId) {
		this.batchStoryMessageId = batchStoryMessageId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public void setClientTimeStamp(long clientTimestamp) {
		this.timestamp = clientTimestamp;
	}

	/**
	 * A non-empty list also copies its first entry into the deprecated imageId; for example, [a,
	 * b] makes getImageId return a. Otherwise imageId keeps its earlier value rather than being
	 * cleared.
	 */
	public void setImageIds(List<ImageId> imageIds) {
		this.imageIds = imageIds;
		if(!CollectionUtil.isEmpty(imageIds))
			imageId = imageIds.get(0);
	}

	@Override
	public void setServerTimestamp(long serverTimestamp) {
		this.serverTimestamp = serverTimestamp;
	}

	public void setSharedId(String sharedId) {
		this.sharedId = sharedId;
	}

	public void setShortUrl(String tinyUrl) {
		this.shortUrl = tinyUrl;
	}

	public void setStory(Story story) {
		this.story = story;
	}

	@Deprecated
	public void setStoryId(StoryId storyId) {
		this.storyId = storyId;
	}

	@Deprecated
	public void setStorySharedId(String storySharedId) {
		this.storySharedId = storySharedId;
	}

	public void setUrlThumbnailId(ImageId urlThumbnailId) {
		this.urlThumbnailId = urlThumbnailId;
	}

	public void setVideoId(ImageId videoId) {
		this.videoId = videoId;
	}



}
