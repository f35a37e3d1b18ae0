/*
 * Reads and writes an object's shared id as a plain string.
 */
package com.soldalor.common.data;

public interface WithSharedId {
  public String getSharedId();
  public void setSharedId(String sharedId);
}
