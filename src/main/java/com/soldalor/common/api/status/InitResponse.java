/*
 * The server's reply to the init request, carrying the latest client version, server type and
 * version, API server list and a timestamp that are all fixed at construction. Client config, last
 * sync id, upgrade notification and vendor device tokens are optional and are set afterwards
 * through setters. The timestamp is held as epoch milliseconds and is turned into a Date only when
 * printed.
 */
package com.soldalor.common.api.status;

import com.google.common.base.MoreObjects;
import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.api.ApiServerType;
import com.soldalor.common.data.ClientConfig;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.VendorDevToken;

import java.util.Date;
import java.util.List;

public class InitResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;
	private String latestClientVersion;
	private ApiServerType serverType;
	private String serverVersion;
	private List<String> apiServers;
	private long timestamp;
	private ClientConfig clientConfig;
	private MessageId lastSyncId;
	private String upgradeNotification;
	private List<VendorDevToken> vendorDevTokens;

	InitResponse() {
	}

	/**
	 * @param lastClientVersion 最新的Client版本号
	 */
	public InitResponse(String lastClientVersion, ApiServerType serverType,
		String serverVersion, List<String> apiServers, long timestamp) {
		// The parameter named lastClientVersion is stored in latestClientVersion and read back
		// through getLatestClientVersion.
		this.latestClientVersion = lastClientVersion;
		this.serverType = serverType;
		this.serverVersion = serverVersion;
		// The server list is stored as the same reference that was passed in.
		this.apiServers = apiServers;
		this.timestamp = timestamp;
	}

	public List<String> getApiServers() {
		return apiServers;
	}

	public ClientConfig getClientConfig() {
		return clientConfig;
	}

	public MessageId getLastSyncId() {
		return lastSyncId;
	}

	public String getLatestClientVersion() {
		return latestClientVersion;
	}

	public ApiServerType getServerType() {
		return serverType;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getUpgradeNotification() {
		return upgradeNotification;
	}

	public List<VendorDevToken> getVendorDevTokens() {
		return vendorDevTokens;
	}

	public void setClientConfig(ClientConfig clientConfig) {
		this.clientConfig = clientConfig;
	}

	public void setLastSyncId(MessageId lastSyncId) {
		this.lastSyncId = lastSyncId;
	}

	public void setUpgradeNotification(String upgradeNotification) {
		this.upgradeNotification = upgradeNotification;
	}

	public void setVendorDevTokens(List<VendorDevToken> vendorDevTokens) {
		this.vendorDevTokens = vendorDevTokens;
	}

	@Override
	public String toString() {
		// Prints only the constructor fields; client config, last sync id, upgrade notification
		// and vendor tokens are left out. The millisecond timestamp is wrapped in a Date so it
		// reads as a date, and latestClientVersion is printed under the label lastClientVersion.
		return MoreObjects.toStringHelper(this).
			add("timestamp", new Date(timestamp)).
			add("serverType", serverType).
			add("serverVersion", serverVersion).
			add("lastClientVersion", latestClientVersion).
			add("servers", apiServers).toString();
	}
}
