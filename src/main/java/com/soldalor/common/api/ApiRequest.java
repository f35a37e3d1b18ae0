/*
 * Abstract serializable base for API requests; sequence-id behaviour comes from
 * WithSequenceIdImpl.
 */
package com.soldalor.common.api;

import com.soldalor.common.data.WithSequenceIdImpl;

import java.io.Serializable;

public abstract class ApiRequest extends WithSequenceIdImpl
  implements Serializable
{
  private static final long serialVersionUID = 1L;
}
