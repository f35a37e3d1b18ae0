package com.soldalor.common.api;

/**
 * Healthz request is a simple, no auth request for health checking. It wraps
 * a simple timestamp.
 */
@EncryptionRequired(EncryptionRequired.Type.NO)
@NoAuth
public class HealthzRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;

  private long timestamp;

  /**
   * Leaves the timestamp at 0. Code outside this package must use the timestamp constructor.
   */
  HealthzRequest() {}

  public HealthzRequest(long timestamp) {
    this.timestamp = timestamp;
  }

  public long getTimestamp() {
    return timestamp;
  }
}
