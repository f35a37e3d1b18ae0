/*
 * Session identifier in which a leading WEB_PREFIX underscore marks a web session, testable on a
 * raw string or on this id.
 */
package com.soldalor.common.data;

public class SessionId extends BaseId {

  private static final long serialVersionUID = 1L;

  public static final String WEB_PREFIX = "_";

  SessionId() {
  }

  public SessionId(String id) {
    super(id);
  }
  
  public static boolean isWebSessionId(String sessionId) {
    return sessionId.startsWith(WEB_PREFIX);
  }
  
  public boolean isWebSessionId() {
    return getId().startsWith(WEB_PREFIX);
  }
}
