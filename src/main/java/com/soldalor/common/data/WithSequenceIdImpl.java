/*
 * Gives each new instance an id from a shared synchronized counter seeded from the clock.
 */
package com.soldalor.common.data;

import com.soldalor.common.util.SystemClock;

import java.io.Serializable;

public abstract class WithSequenceIdImpl implements WithSequenceId, Serializable {

  private static final long serialVersionUID = 1L;
  
  private static long lastId = SystemClock.currentTimeMillis();
  private static synchronized long nextId() {
    long t = SystemClock.currentTimeMillis();
    // Takes the clock if it passed the last id, else last plus one: with lastId 999, two calls at
    // 1000 give 1000 then 1001.
    lastId = (t > lastId) ? t : lastId + 1;
    return lastId;
  }

  private long sequenceId = nextId();

  @Override
  public long getSequenceId() {
    return sequenceId;
  }
}
