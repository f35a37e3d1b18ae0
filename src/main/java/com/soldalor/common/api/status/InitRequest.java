/*
 * The opening request a client sends, marked NoAuth, naming the requester and its client version;
 * the device profile and last sync id are optional and are set afterwards.
 */
package com.soldalor.common.api.status;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.NoAuth;
import com.soldalor.common.data.DeviceProfile;
import com.soldalor.common.data.DeviceProfile.DeviceType;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;

@NoAuth
public class InitRequest extends ApiRequest {

	private static final long serialVersionUID = 1L;
	private IfriendId requester;
	private String clientVersion;
	private MessageId lastSyncId;
	private DeviceProfile deviceProfile;
	
	/**
	 * These deprecated fields have no getters or setters in this class, so nothing here reads or
	 * writes them.
	 */
	@Deprecated
	private DeviceType deviceType;
	@Deprecated
	private String macAddress;

	InitRequest() {
	}

	/**
	 * The device profile and last sync id start null and are filled only through their setters.
	 */
	public InitRequest(IfriendId requester, String clientVersion) {
		this.requester = requester;
		this.clientVersion = clientVersion;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public DeviceProfile getDeviceProfile() {
		return deviceProfile;
	}
	
	public MessageId getLastSyncId() {
		return lastSyncId;
	}

	public IfriendId getRequester() {
		return requester;
	}

	public void setDeviceProfile(DeviceProfile deviceProfile) {
		this.deviceProfile = deviceProfile;
	}

	public void setLastSyncId(MessageId lastSyncId) {
		this.lastSyncId = lastSyncId;
	}
}
