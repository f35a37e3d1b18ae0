/*
 * Generated message summarising a batch of story messages. It carries the story and batch ids, a
 * message count, and the ids of the first and last messages in the batch, which are set
 * separately.
 */
package com.soldalor.common.data;


import com.google.common.collect.Lists;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Batch story message.
 */
public class BatchStoryMessage extends GeneratedMessage {

    private static final long serialVersionUID = 1L;

    private int count;

    private MessageId firstBatchMessageId;

    private MessageId lastBatchMessageId;

    BatchStoryMessage() {
    }

    public BatchStoryMessage(long timestamp, IfriendId ifriendId, StoryId storyId, BatchId batchId,
            int count, String domainName) {
        super(timestamp, ifriendId, domainName);
        setStoryId(storyId);
        setBatchId(batchId);
        this.count = count;
    }

    /**
     * Adds first, then last, in insertion order. The set drops the second entry when both are the
     * same id, and remove(null) drops unset ends, so the list has zero to two ids.
     */
    public List<MessageId> getBatchMessageIds() {
        Set<MessageId> result = new LinkedHashSet<MessageId>();
        result.add(firstBatchMessageId);
        result.add(lastBatchMessageId);
        result.remove(null);
        return Lists.newArrayList(result);
    }

    public int getCount() {
        return count;
    }

    public MessageId getFirstBatchMessageId() {
        return firstBatchMessageId;
    }

    public MessageId getLastBatchMessageId() {
        return lastBatchMessageId;
    }

    public void setFirstBatchMessageId(MessageId firstBatchToId) {
        this.firstBatchMessageId = firstBatchToId;
    }

    public void setLastBatchMessageId(MessageId lastBatchMessageId) {
        this.lastBatchMessageId = lastBatchMessageId;
    }

}
