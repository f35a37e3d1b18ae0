/*
 * Unchecked exception that carries an ApiError holding a ReasonCode and optional reason text. The
 * ReasonCode constructors build that ApiError themselves, and getReasonCode and toString read
 * through it.
 */
package com.soldalor.common.api;

import java.io.Serializable;

public class ApiException extends RuntimeException
{
  private static final long serialVersionUID = 1L;
  private final ApiError apiError;

  /**
   * apiError should be non-null, since getReasonCode and toString dereference it.
   */
  public ApiException(ApiError apiError)
  {
    this.apiError = apiError;
  }

  public ApiException(ReasonCode reasonCode)
  {
    this.apiError = new ApiError(reasonCode, null);
  }

  public ApiException(ReasonCode reasonCode, String reason)
  {
    this.apiError = new ApiError(reasonCode, reason);
  }

  public ApiError getApiError()
  {
    return this.apiError;
  }

  public ReasonCode getReasonCode()
  {
    return this.apiError.reasonCode;
  }

  public String toString()
  {
    // No message is passed to super, so getMessage returns null and only this string shows the
    // code and reason.
    return "API error. code: " + this.apiError.reasonCode + " reason:" + this.apiError.reason;
  }

  public static class ApiError
    implements Serializable
  {
    private static final long serialVersionUID = 1L;
    /**
     * Package-private, so ApiException reads these fields directly.
     */
    ReasonCode reasonCode;
    String reason;

    ApiError()
    {
    }

    public ApiError(ReasonCode reasonCode, String reason)
    {
      this.reasonCode = reasonCode;
      this.reason = reason;
    }

    public String getReason()
    {
      return this.reason;
    }

    public ReasonCode getReasonCode()
    {
      return this.reasonCode;
    }
  }
}
