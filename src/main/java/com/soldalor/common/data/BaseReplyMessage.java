/*
 * Read access to a reply's parent message id and its parent ids.
 */
package com.soldalor.common.data;

public interface BaseReplyMessage {

    public MessageParentIds getMessageParentIds();

    public MessageId getParentMessageId();

}
