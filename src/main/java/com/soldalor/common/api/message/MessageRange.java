/*
 * Describes which messages a sync should fetch, either by an end timestamp or by a start and end
 * MessageId. Each public constructor fills only one of those forms. fetchFromStartId starts false
 * in every constructor and is the only field with a setter.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.data.MessageId;

import java.io.Serializable;

public class MessageRange implements Serializable {
    private static final long serialVersionUID = 1;
    private long endTimestamp;
    private boolean fetchFromStartId;
    private MessageId endId;
    private MessageId startId;

    MessageRange() {
        this.fetchFromStartId = false;
    }

    /**
     * A timestamp of zero or less leaves the timestamp check in BaseMessageSyncRequest.validate
     * inactive.
     */
    public MessageRange(long endTimestamp) {
        this.fetchFromStartId = false;
        this.endTimestamp = endTimestamp;
    }

    public MessageRange(MessageId startId, MessageId endId) {
        this.fetchFromStartId = false;
        this.startId = startId;
        this.endId = endId;
    }

    public MessageId getEndId() {
        return this.endId;
    }

    public long getEndTimestamp() {
        return this.endTimestamp;
    }

    public MessageId getStartId() {
        return this.startId;
    }

    public boolean isFetchFromStartId() {
        return this.fetchFromStartId;
    }

    public void setFetchFromStartId(boolean fetchFromStartId) {
        this.fetchFromStartId = fetchFromStartId;
    }
}
