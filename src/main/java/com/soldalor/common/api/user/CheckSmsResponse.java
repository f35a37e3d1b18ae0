package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;

/**
 * Listed in ApiServiceMeta only; the app reads none.
 */
public class CheckSmsResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;
}
