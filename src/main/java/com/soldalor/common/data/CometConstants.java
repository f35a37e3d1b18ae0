/*
 * Timing constants for comet sockets, in milliseconds. The client expiry exceeds the default
 * expiry by 60000, and a 30000 heartbeat interval accompanies a newline heartbeat message.
 */
package com.soldalor.common.data;

public class CometConstants {
  public static final long DEFAULT_SOCKET_EXPIRATION_MS = 600000L;
  public static final long DEFAULT_CLIENT_SOCKET_EXPIRATION_MS = 660000L;
  public static final String HEART_BEAT_MESSAGE = "\n";
  public static final long SOCKET_HEART_BEAT_INTERVAL = 30000L;
}
