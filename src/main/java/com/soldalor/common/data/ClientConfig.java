/*
 * Holds serializable client settings: a contact sync interval defaulting to 1800, which the inline
 * comment reads as thirty minutes (so seconds), and a stats-collection flag that is off by
 * default.
 */
package com.soldalor.common.data;

import java.io.Serializable;

public class ClientConfig implements Serializable {
  private static final long serialVersionUID = 1L;

  private int contactSyncInterval = 1800; //30 min
  private boolean collectStats = false;

  public int getContactSyncInterval() {
    return contactSyncInterval;
  }

  public boolean isCollectStats() {
    return collectStats;
  }

  public void setCollectStats(boolean collectStats) {
    this.collectStats = collectStats;
  }

  public void setContactSyncInterval(int contactSyncInterval) {
    this.contactSyncInterval = contactSyncInterval;
  }
}
