/*
 * The server's answer to a sync status request, mapping each SyncType to its latest MessageId and
 * recording the server time when the object is created.
 */
package com.soldalor.common.api.status;

import com.google.common.collect.Sets;
import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.api.status.SyncStatusRequest.SyncType;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.util.SystemClock;

import java.util.Map;
import java.util.Set;

public class SyncStatusResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;
	private Map<SyncType, MessageId> latestSyncTypes;
	/**
	 * Set from SystemClock when each instance is built, including through the no-argument
	 * constructor.
	 */
	private long serverTimestamp = SystemClock.currentTimeMillis();
	/**
	 * @see #latestSyncTypes
	 */
	@Deprecated
	private Set<SyncType> updatedSyncTypes;

	SyncStatusResponse() {
	}

	public SyncStatusResponse(Map<SyncType, MessageId> syncTypes) {
		setLatestSyncTypes(syncTypes);
		// The deprecated set is a copy of the map's keys taken at construction, so later calls to
		// setLatestSyncTypes do not update it. A null map throws NullPointerException here.
		this.updatedSyncTypes = Sets.newHashSet(syncTypes.keySet());
	}

	public Map<SyncType, MessageId> getLatestSyncTypes() {
		return latestSyncTypes;
	}

	public long getServerTimestamp() {
		return serverTimestamp;
	}

	/**
	 * @see #getLatestSyncTypes()
	 */
	@Deprecated
	public Set<SyncType> getUpdatedSyncTypes() {
		return updatedSyncTypes;
	}

	public void setLatestSyncTypes(Map<SyncType, MessageId> latestSyncTypes) {
		this.latestSyncTypes = latestSyncTypes;
	}
}
