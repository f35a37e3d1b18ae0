/*
 * Carries the parameters of a request for one message thread. The topic message id, the range and
 * the count to fetch are fixed by the public constructor. The image size type, and whether to
 * fetch the topic message itself, can only be set afterwards through setters.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.ImageMeta;
import com.soldalor.common.data.MessageId;

@Deprecated
public class MessageThreadRequest extends ApiRequest {
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves every field at its default: nulls, false, and a fetch size of 0.
	 */
	protected MessageThreadRequest() { }

	private ImageMeta.SizeType imageSizeType;
	private boolean fetchTopicMessage;
	private MessageId topicMessageId;
	private MessageRange fetchMessageRange;
	private int fetchSize;

	public MessageThreadRequest(MessageId topicMessageId, MessageRange fetchMessageRange, int fetchSize) {
		this.topicMessageId = topicMessageId;
		this.fetchMessageRange = fetchMessageRange;
		this.fetchSize = fetchSize;
	}

	public MessageRange getFetchMessageRange() {
		return fetchMessageRange;
	}

	public int getFetchSize() {
		return fetchSize;
	}

	public ImageMeta.SizeType getImageSizeType() {
		return imageSizeType;
	}

	public MessageId getTopicMessageId() {
		return topicMessageId;
	}

	public boolean isFetchTopicMessage() {
		return fetchTopicMessage;
	}

	public void setFetchTopicMessage(boolean fetchTopicMessage) {
		this.fetchTopicMessage = fetchTopicMessage;
	}

	public void setImageSizeType(ImageMeta.SizeType imageSizeType) {
		this.imageSizeType = imageSizeType;
	}
}
