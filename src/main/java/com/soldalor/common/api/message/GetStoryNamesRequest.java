package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;

/**
 * Listed in ApiServiceMeta only; the app sends none.
 */
@Deprecated
public class GetStoryNamesRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;
}
