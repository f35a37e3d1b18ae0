/*
 * Empty logout reply that adds no fields beyond ApiResponse.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;

public class LogoutResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;

}
