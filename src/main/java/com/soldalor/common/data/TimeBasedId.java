/*
 * Base for ids holding a UUID string, ordered by the UUID's embedded timestamp, which is parsed
 * lazily and cached.
 */
package com.soldalor.common.data;

import java.util.UUID;
import java.util.logging.Logger;

public abstract class TimeBasedId extends BaseId {

  private static final long serialVersionUID = 1L;

  private static Logger logger = Logger.getLogger(TimeBasedId.class.getName());

  private transient long timestamp;

  TimeBasedId() {
  }

  public TimeBasedId(String id) {
    super(id);
  }

  private final long getTimestamp() {
    if (timestamp == 0) {
      try {
        // Non-UUID strings and UUIDs without a time field throw; both leave 0, so parsing is
        // retried on each call.
        timestamp = UUID.fromString(getId().trim().toLowerCase()).timestamp();
      } catch (RuntimeException e) {
        logger.finest(getClass() + ":" + getId() + " is not valid UUID");
        timestamp = 0;
      }
    }
    return timestamp;
  }

  protected <T extends TimeBasedId> int compareTimestamp(T other) {
    if (other == null) {
      return 1;
    }
    if (getId().equals(other.getId())) {
      return 0;
    }
    // Two distinct ids whose timestamps both fail to parse compare as 0.
    long cmp = this.getTimestamp() - ((TimeBasedId) other).getTimestamp();
    if (cmp > 0) {
      return 1;
    }
    if (cmp == 0) {
      return 0;
    }
    return -1;
  }
}
