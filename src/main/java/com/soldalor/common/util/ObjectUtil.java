/*
 * Static null-tolerant helpers: compare orders null before any non-null value and treats two nulls
 * as equal, and max and min build on it, keeping the earlier argument on ties. So max(3, null, 5)
 * returns 5 while min(3, null, 5) returns null.
 */
package com.soldalor.common.util;

public class ObjectUtil {

    /**
     * Compares directly rather than subtracting, so pairs such as Long.MIN_VALUE and 1 cannot
     * overflow.
     */
    public static int compare(long l1, long l2) {
        if (l1 == l2) {
            return 0;
        } else if (l1 < l2) {
            return -1;
        } else {
            return 1;
        }
    }
    
    public static <T extends Comparable<T>> int compare(T o1, T o2) {
        if (o1 == null) {
            return o2 == null ? 0 : -1;
        } else {
            return o2 == null ? 1 : o1.compareTo(o2);
        }
    }
    
    /**
     * A null array gives false and an empty array gives true.
     */
    public static boolean isAllNotNull(Object... objects) {
        boolean answer = false;
        if (objects != null) {
            for (Object object : objects) {
                if (object == null) {
                    return answer;
                }
            }
            
            answer = true;
        }
        
        return answer;
    }
    
    /**
     * A null or empty array gives false.
     */
    public static boolean isAnyNotNull(Object... objects) {
        boolean answer = false;
        if (objects != null) {
            for (Object object : objects) {
                if (object != null) {
                    return true;
                }
            }
        }
        
        return answer;
    }
    
    public static <T extends Comparable<T>> T max(T first, T... params) {
        T max = first;
        for (T obj : params) {
            if (compare(max, obj) < 0) {
                max = obj;
            }
        }
        
        return max;
    }
    
    public static <T extends Comparable<T>> T min(T first, T... params) {
        T min = first;
        for (T obj : params) {
            if (compare(min, obj) > 0) {
                min = obj;
            }
        }
        
        return min;
    }    
    
}
