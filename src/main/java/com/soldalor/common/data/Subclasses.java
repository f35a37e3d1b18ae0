/*
 * Runtime class annotation listing an array of Class objects in value(), readable through
 * reflection.
 */
package com.soldalor.common.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Subclasses {
  Class<?>[] value();
}
