/*
 * Holds the batch id whose messages BatchMessageSyncThread fetches and caches under a key derived
 * from it.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.BatchId;

public class BatchMessageSyncParam extends RequestParam {

	public BatchId mBatchId;

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		
		return BatchMessageSyncThread.class;
	}

}
