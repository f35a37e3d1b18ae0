package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;

/**
 * Listed in ApiServiceMeta only; the app asks through SuggestedFriendsRequest.
 */
public class FindSuggestedFriendsRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;
}
