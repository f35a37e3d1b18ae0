package com.soldalor.common.data;

/**
 * SPLASH and MESSAGE have their own factories in SystemNotification.
 */
public enum SystemNotification$Type {
  UPGRADE,
  MESSAGE,
  CLEAR,
  LOGOUT,
  RESET,
  CONFIG,
  PREFERENCE,
  SPLASH;
}
