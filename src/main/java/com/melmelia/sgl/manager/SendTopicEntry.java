/*
 * Wraps one queued topic send request with the message object shown for it and a flag telling
 * whether the sender already holds it.
 */
package com.melmelia.sgl.manager;

import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.SendTopicParam;

import java.io.Serializable;

public class SendTopicEntry implements Serializable, Comparable<SendTopicEntry> {
	private static final long serialVersionUID = 1L;
	
	public TopicMessageObject mTmo;
	SendTopicParam mParam;

	boolean mIsSending;

	SendTopicEntry(SendTopicParam param) {
		mParam = param;
		mIsSending = false;
		mTmo = TopicMessageObject.fillWhenSending(mParam, PengYouQuanManager.getInstance().getMyNameCard());
	}

	/**
	 * Orders newest first: timestamps 200 and 100 give -1, so 200 comes ahead. A null other entry,
	 * or one with a null message, sorts this entry first; a null own message sorts it after.
	 */
	@Override
	public int compareTo(SendTopicEntry another) {
		if (another == null || another.mTmo == null) {
			return -1;
		}
		
		int ret = 1;
		if (mTmo != null) {
			if (mTmo.mTopicTimestamp > another.mTmo.mTopicTimestamp) {
				ret = -1;
			} else if (mTmo.mTopicTimestamp < another.mTmo.mTopicTimestamp) {
				ret = 1;
			} else {
				ret = 0;
			}
		}
		return ret;
	}
	/**
	 * Equality and hash both rest on the request timestamp, so two requests with the same
	 * timestamp count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean valid = false;
		if (o instanceof SendTopicEntry) {
			SendTopicEntry entry = (SendTopicEntry) o;
			if (this.mParam.mTimestamp == entry.mParam.mTimestamp) {
				valid = true;
			}
		}
		return valid;
	}
	@Override
	public int hashCode() {
		return (int)mParam.mTimestamp;
	}
}
