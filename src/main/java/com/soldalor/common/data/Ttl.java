/*
 * A runtime annotation on fields or types that gives a time-to-live counted in seconds: ONE_HOUR
 * is 3600 and ONE_DAY is 86400.
 */
package com.soldalor.common.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({
        ElementType.FIELD, ElementType.TYPE
})
public @interface Ttl {
    public static final int ONE_HOUR = 60 * 60;
    public static final int ONE_DAY = 24 * ONE_HOUR;

    /**
     * Default TTL is one day.
     */
    int value() default ONE_DAY;
}
