/*
 * Carries one message id and a size that starts at 30 unless setSize changes it. Validate checks
 * only the id, so any size passes, including zero or a negative value.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.Validatable;

public class ShareWithListRequest extends ApiRequest implements Validatable {
	private static final long serialVersionUID = 1L;

	ShareWithListRequest() {}

	private MessageId messageId;
	private int size = 30;

	public ShareWithListRequest(MessageId messageId) {
		this.messageId = messageId;
	}

	public MessageId getMessageId() {
		return messageId;
	}
	
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public void validate() {
		Asserts.assertNotNull("messageId", messageId);
	}
	
}
