/*
 * Sends a list of app statistics together with the reporting device type, marked with
 * EncryptionRequired(Type.NO).
 */
package com.soldalor.common.api.status;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.EncryptionRequired.Type;
import com.soldalor.common.data.DeviceProfile.DeviceType;
import com.soldalor.common.stats.AppStats;

import java.util.List;

@EncryptionRequired(Type.NO)
public class StatsReportRequest extends ApiRequest {

	private static final long serialVersionUID = 1L;
	private DeviceType deviceType;
	private List<AppStats> appStats;

	StatsReportRequest() {
	}

	/**
	 * The device type can be replaced later through its setter, but the stats list has no setter
	 * and is kept as passed.
	 */
	public StatsReportRequest(DeviceType deviceType, List<AppStats> appStats) {
		this.deviceType = deviceType;
		this.appStats = appStats;
	}

	public List<AppStats> getAppStats() {
		return appStats;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}
}
