/*
 * Base for send requests, each supplying an ID and copying itself.
 */
package com.melmelia.sgl.request;

abstract public class SendMessageParam extends RequestParam {
  @Override
  abstract public String getId();

  public abstract SendMessageParam cloneRequest();
}
