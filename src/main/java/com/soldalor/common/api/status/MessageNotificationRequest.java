/*
 * Asks for a page of message notifications, with optional cursors for the last seen message and
 * the last sync, an unread-only filter and an image size type.
 */
package com.soldalor.common.api.status;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.ImageMeta.SizeType;
import com.soldalor.common.data.MessageId;

public class MessageNotificationRequest extends ApiRequest {

	private static final long serialVersionUID = 1L;
	private MessageId lastId;
	private MessageId lastSyncId;
	private boolean unreadOnly;
	private SizeType imageSizeType;
	/**
	 * The page size defaults to 20 when the setter is never called, and the setter stores whatever
	 * value it gets.
	 */
	private int size = 20;

	public SizeType getImageSizeType() {
		return imageSizeType;
	}

	public MessageId getLastId() {
		return lastId;
	}

	public MessageId getLastSyncId() {
		return lastSyncId;
	}

	public int getSize() {
		return size;
	}

	public boolean isUnreadOnly() {
		return unreadOnly;
	}

	public void setImageSizeType(SizeType imageSizeType) {
		this.imageSizeType = imageSizeType;
	}

	public void setLastId(MessageId lastId) {
		this.lastId = lastId;
	}

	public void setLastSyncId(MessageId lastSyncId) {
		this.lastSyncId = lastSyncId;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setUnreadOnly(boolean unreadOnly) {
		this.unreadOnly = unreadOnly;
	}
}
