/*
 * Time-based batch id that is ordered against message ids by timestamp through compareTimestamp.
 */
package com.soldalor.common.data;

public class BatchId extends TimeBasedId implements Comparable<MessageId> {

    private static final long serialVersionUID = 1L;

    public BatchId() {
        super();
    }

    public BatchId(String id) {
        super(id);
    }

    @Override
    public int compareTo(MessageId o) {
        return compareTimestamp(o);
    }
}
