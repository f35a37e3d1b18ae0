/*
 * Asks for friend suggestions and carries no parameters.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;

public class SuggestedFriendsRequest extends ApiRequest {

	private static final long serialVersionUID = 1L;
	
}
