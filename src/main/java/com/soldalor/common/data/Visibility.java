/*
 * Lists the two visibility values, FRIENDS and OWNER.
 */
package com.soldalor.common.data;

public enum Visibility {
  FRIENDS, OWNER
}
