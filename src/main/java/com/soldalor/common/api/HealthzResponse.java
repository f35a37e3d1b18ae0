/*
 * Carries a health-check reply: server identity, version, startup time, a HealthStatus and three
 * timestamps held as strings. The public constructor fills everything except id and serverName,
 * which callers set afterwards through the two setters.
 */
package com.soldalor.common.api;

public class HealthzResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;

  private String id;
  private String serverName;
  private String serverVersion;
  private String startupTime;
  private HealthStatus status;
  /**
   * These three timestamps are stored as strings, so their format is whatever the caller passed to
   * the constructor.
   */
  private String clientTimestamp;
  private String requestTimestamp;
  private String responseTimestamp;

  /**
   * Leaves every field null, status included; the other constructor is needed for a populated
   * reply.
   */
  public HealthzResponse() {}

  /**
   * id and serverName stay null until setId and setServerName are called.
   */
  public HealthzResponse(String serverVersion, String startupTime, HealthStatus status,
      String clientTimestamp, String requestTimestamp, String responseTimestamp) {
    this.serverVersion = serverVersion;
    this.startupTime = startupTime;
    this.status = status;
    this.clientTimestamp = clientTimestamp;
    this.requestTimestamp = requestTimestamp;
    this.responseTimestamp = responseTimestamp;
  }

  public String getClientTimestamp() {
    return clientTimestamp;
  }

  public String getId() {
    return id;
  }

  public String getRequestTimestamp() {
    return requestTimestamp;
  }

  public String getResponseTimestamp() {
    return responseTimestamp;
  }

  public String getServerName() {
    return serverName;
  }

  public String getServerVersion() {
    return serverVersion;
  }

  public String getStartupTime() {
    return startupTime;
  }

  public HealthStatus getStatus() {
    return status;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }

  /**
   * Server health status.
   */
  public enum HealthStatus {
    OK,
    DOWN,
    DB_FAILURE,
    UNKNOWN,
  }
}
