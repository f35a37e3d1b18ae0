/*
 * Time-based identifier for devices; ordering is delegated entirely to the inherited timestamp
 * comparison.
 */
package com.soldalor.common.data;

public class DeviceId extends TimeBasedId implements Comparable<DeviceId> {
  private static final long serialVersionUID = 1L;

  //for serializable
  DeviceId() {
    super();
  }

  public DeviceId(String id) {
    super(id);
  }

  @Override
  public int compareTo(DeviceId o) {
    return compareTimestamp(o);
  }

}
