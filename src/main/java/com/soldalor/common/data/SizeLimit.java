/*
 * Runtime field annotation whose value() sets a size bound, with shared bound constants such as
 * SIZE_ID and SIZE_LONG_ID used on message fields.
 */
package com.soldalor.common.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SizeLimit {
  /**
   * 5 * 1024 * 1024 evaluates to 5,242,880.
   */
  static final int SIZE_PICTURE = 5 * 1024 * 1024;
  static final int SIZE_PHOTO = 1 * 1024 * 1024;
  static final int SIZE_AUDIO = 1 * 1024 * 1024;
  static final int SIZE_VIDEO = 20 * 1024 * 1024;
  
  /**
   * 16 * 256 evaluates to 4096.
   */
  static final int MEMBERS_PER_CIRCLE = 16 * 256;
  
  static final int CIRCLES_PER_USER = 256;
  
  static final int SIZE_ID = 128;
  static final int SIZE_LONG_ID = 512;
  
  static final int SIZE_CONTENT = 3 * 1024;
  static final int SIZE_URL = 1024;
  
  int value();
}
