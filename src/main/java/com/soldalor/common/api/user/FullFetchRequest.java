package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;

/**
 * Asks for the user's whole state; it carries nothing but the session.
 */
public class FullFetchRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;

  public FullFetchRequest() {
  }
}
