/*
 * Holds one shared constant: a default fetch size of 100.
 */
package com.soldalor.common.api;

public abstract interface ApiConstants
{
  public static final int DEFAULT_FETCH_SIZE = 100;
}
