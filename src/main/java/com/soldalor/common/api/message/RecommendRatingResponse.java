/*
 * Deprecated, empty response to a rating request; it adds no fields.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;

@Deprecated
public class RecommendRatingResponse extends ApiResponse {
	private static final long serialVersionUID = 1L;
}
