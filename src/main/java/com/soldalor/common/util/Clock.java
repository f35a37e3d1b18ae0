package com.soldalor.common.util;

/**
 * A source of the current time in milliseconds.
 */
public interface Clock {
  long now();
}
