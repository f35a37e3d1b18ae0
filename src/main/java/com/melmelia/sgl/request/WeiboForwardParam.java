package com.melmelia.sgl.request;

import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Vendor;

import java.util.ArrayList;
import java.util.List;

/**
 * Target of one forward: a message id or a story id, plus the vendors to post to. The thread uses
 * messageId when both ids are set.
 */
public class WeiboForwardParam extends RequestParam {
	private List<Vendor> vendors;
	private StoryId storyId;

	private MessageId messageId;

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return WeiboForwardThread.class;
	}

	public StoryId getStoryId() {
		return storyId;
	}

	public void setStoryId(StoryId storyId) {
		this.storyId = storyId;
	}

	public List<Vendor> getVendors() {
		return vendors;
	}

	public void setVendors(List<Vendor> vendors) {
		this.vendors = vendors;
	}

	/**
	 * Replaces any current vendors with this single one, reusing the existing list.
	 */
	public void setVendor(Vendor vendor) {
		if (this.vendors == null) {
			this.vendors = new ArrayList<Vendor>();
		} else {
			this.vendors.clear();
		}
		this.vendors.add(vendor);
	}

	public MessageId getMessageId() {
		return messageId;
	}

	public void setMessageId(MessageId messageId) {
		this.messageId = messageId;
	}
}
