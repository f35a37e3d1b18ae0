/*
 * Wraps the list of AppRecommendStats that answers a top-list request; the constructor sets the
 * list and the getter returns the same reference.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.AppRecommendStats;

import java.util.List;

@Deprecated
public class AppRecommendTopListResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;
    private List<AppRecommendStats> toplist;

    AppRecommendTopListResponse() {
    }

    public AppRecommendTopListResponse(List<AppRecommendStats> toplist) {
        this.toplist = toplist;
    }

    public List<AppRecommendStats> getToplist() {
        return this.toplist;
    }
}
