/*
 * Accessors for separate client-side and server-side timestamps, each a long.
 */
package com.soldalor.common.data;

public interface WithTimestamp {
  public long getClientTimestamp();
  public void setClientTimeStamp(long clientTimestamp);
  public long getServerTimestamp();
  public void setServerTimestamp(long serverTimestamp);
}
