/*
 * Abstract serializable base for API responses that stores its own sequence id, which is 0 until
 * setSequenceId is called.
 */
package com.soldalor.common.api;

import com.soldalor.common.data.WithSequenceId;

import java.io.Serializable;

public abstract class ApiResponse
  implements WithSequenceId, Serializable
{
  private static final long serialVersionUID = 1L;
  private long sequenceId;

  public long getSequenceId()
  {
    return this.sequenceId;
  }

  public void setSequenceId(long sequenceId)
  {
    this.sequenceId = sequenceId;
  }
}
