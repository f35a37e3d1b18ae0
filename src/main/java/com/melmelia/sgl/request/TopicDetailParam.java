/*
 * Holds the topic message id for a detail request and selects TopicDetailThread to run it.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.MessageId;

public class TopicDetailParam extends RequestParam{

	public MessageId mTopicMsgId;
	
	public TopicDetailParam() {
	}
	
	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return TopicDetailThread.class;
	}

}
