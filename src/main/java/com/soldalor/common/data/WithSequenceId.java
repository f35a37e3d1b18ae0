/*
 * Exposes an object's long sequence id, as supplied by WithSequenceIdImpl.
 */
package com.soldalor.common.data;

public interface WithSequenceId {
  public long getSequenceId();
}
