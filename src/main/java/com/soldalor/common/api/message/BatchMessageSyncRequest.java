/*
 * Sync request scoped to one batch: it adds a BatchId to the base range, size and image fields.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.BatchId;

public class BatchMessageSyncRequest extends BaseMessageSyncRequest {
    private static final long serialVersionUID = 1;
    private BatchId batchId;

    BatchMessageSyncRequest() {
    }

    public BatchMessageSyncRequest(BatchId batchId) {
        this.batchId = batchId;
    }

    public BatchId getBatchId() {
        return this.batchId;
    }

    public void validate() {
        // The base range check runs first, then batchId must be non-null.
        super.validate();
        Asserts.assertNotNull("batchId", this.batchId);
    }
}
