/*
 * Lifecycle states a Story holds in its status field.
 */
package com.soldalor.common.data;

public enum Status {

  ACTIVE, PENDING, DELETED;
}
