/*
 * Base for mutation replies: it carries the sequence id of the request it answers, so that through
 * WithSequenceId a caller can pair each response with its mutation.
 */
package com.soldalor.common.data.mutation;

import com.soldalor.common.data.WithSequenceId;

import java.io.Serializable;

public abstract class BaseMutationResponse implements WithSequenceId, Serializable {

    private static final long serialVersionUID = 1L;

    private long sequenceId;

    protected BaseMutationResponse() {
    }

    public BaseMutationResponse(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    @Override
    public long getSequenceId() {
        return sequenceId;
    }
}
