/*
 * Carries three last ids, for updates, user notifications and message notifications, plus an image
 * size type, for a status notification call. There is no argument constructor, so every field
 * starts null and is set only through setters. The class is not Validatable, so any mix of null
 * fields is accepted here.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.ImageMeta;
import com.soldalor.common.data.MessageId;

public class StatusNotificationRequest extends ApiRequest {
	private static final long serialVersionUID = 1L;

	private MessageId lastUpdateId;
	private MessageId lastUserNotificationId;
	private MessageId lastMessageNotificationId;
	private ImageMeta.SizeType imageSizeType;

	public ImageMeta.SizeType getImageSizeType() {
		return imageSizeType;
	}

	public MessageId getLastMessageNotificationId() {
		return lastMessageNotificationId;
	}

	public MessageId getLastUpdateId() {
		return lastUpdateId;
	}
	
	public MessageId getLastUserNotificationId() {
		return lastUserNotificationId;
	}
		
	public void setImageSizeType(ImageMeta.SizeType imageSizeType) {
		this.imageSizeType = imageSizeType;
	}

	public void setLastMessageNotificationId(MessageId lastMessageNotificationId) {
		this.lastMessageNotificationId = lastMessageNotificationId;
	}

	public void setLastUpdateId(MessageId lastUpdateId) {
		this.lastUpdateId = lastUpdateId;
	}
	
	public void setLastUserNotificationId(MessageId lastUserNotificationId) {
		this.lastUserNotificationId = lastUserNotificationId;
	}
	
}
