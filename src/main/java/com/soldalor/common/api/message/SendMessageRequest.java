/*
 * Wraps one message to send, along with batch bookkeeping (block id and completion flag), an album
 * flag and an MD5 checksum. Only a TopicMessage supplies a batch id and bytes to check. Validate
 * adds album and content rules on top of the message's own validation.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.BaseMessage;
import com.soldalor.common.data.BatchId;
import com.soldalor.common.data.ForwardMessage;
import com.soldalor.common.data.RecommendMessage;
import com.soldalor.common.data.TopicMessage;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.data.WithMd5Checksum;
import com.soldalor.common.util.ObjectUtil;

public class SendMessageRequest extends ApiRequest implements Validatable, WithMd5Checksum {
	private static final long serialVersionUID = 1L;

	SendMessageRequest() { }

	/**
	 * Position of this request within a batch; it stays 0 until setBatchBlockId is called.
	 */
	private int batchBlockId;
	private boolean batchCompleted;
	private String md5Checksum;
	private BaseMessage message;
	private boolean album;


	public SendMessageRequest(BaseMessage message) {
		this.message = message;
	}

	public int getBatchBlockId() {
		return batchBlockId;
	}

	public BatchId getBatchId() {
		if (message instanceof TopicMessage)
			return ((TopicMessage)message).getBatchId();
		return null;
	}

	/**
	 * Image bytes win over video bytes when both are present. Any other message type, or a topic
	 * message with neither, yields null.
	 */
	@Override
	public byte[] getByteToCheck() {
		if (message instanceof TopicMessage) {
			TopicMessage m = (TopicMessage)message;
			if (m.getImageInfo() != null)
				return m.getImageInfo().getImage();
			else if (m.getVideoInfo() != null)
				return m.getVideoInfo().getVideo();
		}
		return null;
	}

	@Override
	public String getMd5Checksum() {
		return this.md5Checksum;
	}

	public BaseMessage getMessage() {
		return message;
	}

	public boolean isAlbum() {
		return album;
	}

	public boolean isBatchCompleted() {
		return batchCompleted;
	}

	public void setAlbum(boolean album) {
		this.album = album;
	}

	public void setBatchBlockId(int batchBlockId) {
		this.batchBlockId = batchBlockId;
	}

	public void setBatchCompleted(boolean batchCompleted) {
		this.batchCompleted = batchCompleted;
	}

	@Override
	public void setMd5Checksum(String checksum) {
		this.md5Checksum = checksum;
	}

	@Override
	public void validate() {
		Asserts.assertNotNull("message", message);
		message.validate();

		TopicMessage m = null;
		if (message instanceof TopicMessage)
			m = (TopicMessage)message;
		
		// An album request must be a TopicMessage that carries image info.
		if (isAlbum()) {
			Asserts.assertTrue("only basic Message is allowed as album message", m != null);
			Asserts.assertNotNull("image", m.getImageInfo());
		}

		// Within a topic message, forward and recommend messages pass without content; any other
		// needs at least one of text content, video info or image info.
		if(m != null) {
			Asserts.assertTrue("content, image or video", message instanceof ForwardMessage
					|| message instanceof RecommendMessage
					|| ObjectUtil.isAnyNotNull(message.getContent(), m.getVideoInfo(), m.getImageInfo()));
		}
	}
}
