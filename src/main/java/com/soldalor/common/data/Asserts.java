/*
 * Static checks that throw ApiException when a condition fails. Overloads without a ReasonCode
 * report INVALID_PARAMETER with a message built from the key. The ReasonCode overloads use the
 * code they are given. The assertFalse variants negate the expression and delegate to assertTrue.
 */
package com.soldalor.common.data;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ReasonCode;

public class Asserts {

    private Asserts() {
    }

    /**
     * Uses null-tolerant equality, so two nulls pass. The message shows o1 as the expected value
     * and o2 as the actual one.
     */
    public static void assertEquals(String msg, Object o1, Object o2) {
        if (!Objects.equal(o1, o2))
            throw new ApiException(ReasonCode.INVALID_PARAMETER,
                    msg + ". Expected:" + o1 + " actual:" + o2);
    }

    public static void assertFalse(ReasonCode reason, boolean expression) {
        assertTrue(reason, !expression);
    }

    public static void assertFalse(ReasonCode reason, String msg, boolean expression) {
        assertTrue(reason, msg, !expression);
    }

    public static void assertFalse(String msg, boolean expression) {
        assertTrue(msg, !expression);
    }

    /**
     * Returns as soon as one argument is non-null, so a call with no arguments always throws.
     */
    public static void assertNotAllNull(String msg, Object... objects) {
        for (Object o : objects) {
            if (o != null)
                return;
        }
        throw new ApiException(ReasonCode.INVALID_PARAMETER, msg);
    }

    /**
     * Rejects both null and empty strings, but a string of spaces passes.
     */
    public static void assertNotEmpty(String key, String value) {
        if (Strings.isNullOrEmpty(value)) {
            throw new ApiException(ReasonCode.INVALID_PARAMETER, key + ":" + value);
        }
    }

    public static void assertNotNull(ReasonCode reason, Object o) {
        if (o == null) {
            throw new ApiException(reason);
        }
    }

    public static void assertNotNull(String key, Object o) {
        if (o == null) {
            throw new ApiException(ReasonCode.INVALID_PARAMETER, key + ":" + o);
        }
    }

    /**
     * Only a strictly larger size fails: 128 against 128 passes, while 129 throws.
     */
    public static void assertSize(String key, int size, int maxSize) {
        if (size > maxSize) {
            throw new ApiException(ReasonCode.INVALID_PARAMETER, (key + " too long"));
        }
    }

    public static void assertTrue(ReasonCode reason, boolean expression) {
        if (!expression) {
            throw new ApiException(reason);
        }
    }

    public static void assertTrue(ReasonCode reason, String msg, boolean expression) {
        if (!expression) {
            throw new ApiException(reason, msg);
        }
    }

    /**
     * Runs only when the check fails, so the message always ends in ":false".
     */
    public static void assertTrue(String key, boolean expression) {
        if (!expression) {
            throw new ApiException(ReasonCode.INVALID_PARAMETER, key + ":" + expression);
        }
    }
}
