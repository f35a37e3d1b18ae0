/*
 * An empty reply to a statistics report that adds no fields to ApiResponse.
 */
package com.soldalor.common.api.status;

import com.soldalor.common.api.ApiResponse;

public class StatsReportResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	public StatsReportResponse() {
	}
}
