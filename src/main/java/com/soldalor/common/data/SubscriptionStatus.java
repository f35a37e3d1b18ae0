/*
 * Subscription states: active, mute or inactive.
 */
package com.soldalor.common.data;

public enum SubscriptionStatus {
  ACTIVE,
  MUTE,
  INACTIVE;
  
}
