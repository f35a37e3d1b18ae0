package com.melmelia.sgl.manager;

import com.melmelia.sgl.obj.EmotionObject;
import com.melmelia.sgl.obj.ReplyMessageObject;
import com.melmelia.sgl.obj.TopicMessageObject$ReplyMessageType;
import com.melmelia.sgl.request.SendReplyParam;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps stored entries readable while the fields stay compatible.
 */
public class SendReplyManager$SendReplyEntry implements Serializable, Comparable<SendReplyManager$SendReplyEntry> {

	private static final long serialVersionUID = 1L;

	SendReplyParam mParam;

	boolean mIsSending;

	public ReplyMessageObject mRmo;
	public EmotionObject mEo;

	SendReplyManager$SendReplyEntry(SendReplyParam param) {
		this.mParam = param;
		this.mIsSending = false;
		// Types other than REPLY and EMOTION leave both mRmo and mEo null, so nothing is added to
		// the list cache.
		if (this.mParam.mType == TopicMessageObject$ReplyMessageType.REPLY) {
			this.mRmo = ReplyMessageObject.fillWhenSending(this.mParam);
		} else if (this.mParam.mType == TopicMessageObject$ReplyMessageType.EMOTION) {
			this.mEo = EmotionObject.fillWhenSending(this.mParam);
		}
	}
	
	@Override
	public int compareTo(SendReplyManager$SendReplyEntry that) {
		int result = 0;
		if ((null == that) || ((that.mRmo == null) && (that.mEo == null)))
			result = -1;
		else if ((this.mRmo == null) && (this.mEo == null))
			result = 1;
		else {
			long timeThis = (this.mRmo != null) ? this.mRmo.mTimestamp : this.mEo.mTimestamp;

			long timeThat = (that.mRmo != null) ? that.mRmo.mTimestamp : that.mEo.mTimestamp;
			if (timeThis > timeThat)
				result = -1;
			else if (timeThis < timeThat) {
				result = 1;
			}
		}
		return result;
	}
}
