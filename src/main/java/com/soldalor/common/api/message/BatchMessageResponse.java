/*
 * Returns the BatchId produced for a batch message request; the public constructor sets it and the
 * package-private no-argument constructor leaves it null.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.BatchId;

public class BatchMessageResponse extends ApiResponse {
    private static final long serialVersionUID = 1;
    private BatchId batchId;

    BatchMessageResponse() {
    }

    public BatchMessageResponse(BatchId batchId) {
        this.batchId = batchId;
    }

    public BatchId getBatchId() {
        return this.batchId;
    }
}
