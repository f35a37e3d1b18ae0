/*
 * Holds the single yes-or-no answer to a code check.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;

public class CheckVerificationCodeResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;

  private boolean matched;

  /**
   * matched stays false here, so an empty response reads as a mismatch.
   */
  CheckVerificationCodeResponse() {
  }

  public CheckVerificationCodeResponse(boolean matched) {
    this.matched = matched;
  }

  public boolean isMatched() {
    return matched;
  }
}
