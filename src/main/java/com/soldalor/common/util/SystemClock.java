/*
 * Process-wide swappable clock: the static accessors delegate to the current instance, which
 * defaults to the system wall clock; setInstance rejects null, and reset restores the default.
 */
package com.soldalor.common.util;

import com.google.common.base.Preconditions;

public class SystemClock implements Clock {
    
    private static Clock instance = new SystemClock();
    
    public static Clock getInstance() {
        return instance;
    }
    
    public static long currentTimeMillis() {
        return instance.now();
    }

    public static void setInstance(Clock customClock) {
        Preconditions.checkNotNull(customClock);
        instance = customClock;
    }
    
    public static void reset() {
        instance = new SystemClock();
    }
    
    private SystemClock() {}
    
    @Override
    public long now() {
        return System.currentTimeMillis();
    }

}
