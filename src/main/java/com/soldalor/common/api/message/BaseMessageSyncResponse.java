/*
 * Base for sync responses that carry a page of MessageDetail items, the first and last message ids
 * of that page and a hasMore flag. Subclasses fill it through the protected constructor or the
 * setters. populate first lets the parent copy its own state, then copies these four fields from
 * another response of the same base type. The nested WithIfriendCounter interface lets a response
 * expose an IfriendCounter.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;

import java.util.List;

public abstract class BaseMessageSyncResponse extends WithMessageDetailsNoListResponse {
    private static final long serialVersionUID = 1;
    private MessageId firstMessageId;
    private boolean hasMore;
    private MessageId lastMessageId;
    private List<MessageDetail> messageDetails;

    protected BaseMessageSyncResponse() {
    }

    protected BaseMessageSyncResponse(List<MessageDetail> messageDetails, MessageId firstMessageId, MessageId lastMessageId, boolean hasMore) {
        this.messageDetails = messageDetails;
        this.firstMessageId = firstMessageId;
        this.hasMore = hasMore;
        // A null last id is replaced by the first id, so getLastMessageId then returns the same
        // value as getFirstMessageId; both stay null if both are passed as null.
        if (lastMessageId == null) {
            this.lastMessageId = firstMessageId;
        } else {
            this.lastMessageId = lastMessageId;
        }
    }

    public MessageId getFirstMessageId() {
        return this.firstMessageId;
    }

    public MessageId getLastMessageId() {
        return this.lastMessageId;
    }

    public List<MessageDetail> getMessageDetails() {
        return this.messageDetails;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public void populate(WithMessageDetailsNoListResponse response) {
        super.populate(response);
        // Fields are copied only when the source is also a BaseMessageSyncResponse; any other
        // WithMessageDetailsNoListResponse gets just the parent's populate. The details list is
        // shared by reference, not copied.
        if (response instanceof BaseMessageSyncResponse) {
            BaseMessageSyncResponse other = (BaseMessageSyncResponse) response;
            this.messageDetails = other.messageDetails;
            this.firstMessageId = other.firstMessageId;
            this.lastMessageId = other.lastMessageId;
            this.hasMore = other.hasMore;
        }
    }

    public void setFirstMessageId(MessageId firstMessageId) {
        this.firstMessageId = firstMessageId;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastMessageId(MessageId lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public void setMessageDetails(List<MessageDetail> messageDetails) {
        this.messageDetails = messageDetails;
    }

    public interface WithIfriendCounter {
        IfriendCounter getIfriendCounter();

        void setIfriendCounter(IfriendCounter ifriendCounter);
    }
}
