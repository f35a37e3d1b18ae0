package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.NoAuth;

/**
 * Listed in ApiServiceMeta only; the app sends none.
 */
@NoAuth
public class CheckSmsRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;
}
