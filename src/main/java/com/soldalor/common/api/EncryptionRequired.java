package com.soldalor.common.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a request type with its encryption requirement.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface EncryptionRequired {
  /**
   * Matches the fallback in ApiServiceMeta, where an unannotated request is also treated as
   * OPTIONAL.
   */
  Type value() default Type.OPTIONAL;

  /**
   * Enum type for encryption requirement of API requests.
   */
  enum Type {
    NO,
    OPTIONAL,
    ENFORCED
  }
}
