/*
 * Response to SetCallbackRequest, carrying no fields of its own.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;

public class SetCallbackResponse extends ApiResponse {
	
	private static final long serialVersionUID = 1L;
	
}
