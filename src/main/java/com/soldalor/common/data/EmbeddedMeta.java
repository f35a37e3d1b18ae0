/*
 * Field annotation, visible at run time, that carries a required prefix string, with a dot
 * delimiter constant declared alongside it.
 */
package com.soldalor.common.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EmbeddedMeta {

  static final String PREFIX_DELIMITER = ".";

  String prefix();
}
