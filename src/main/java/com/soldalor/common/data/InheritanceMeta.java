package com.soldalor.common.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares the implementation types to use for the annotated type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InheritanceMeta {

  /**
   * Annotation members cannot default to null, so Null.class stands for an unset defaultType or
   * fallbackType.
   */
  public static final String TYPE_FIELD = "_TYPE";

  /**
   * The default implementation type.
   */
  Class<?> defaultType() default Null.class;

  /**
   * The fallback implementation type.
   */
  Class<?> fallbackType() default Null.class;
}
