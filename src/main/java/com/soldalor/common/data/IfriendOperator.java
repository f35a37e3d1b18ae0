/*
 * Four operation kinds, add, delete, block and unblock, with no fields or behavior attached.
 */
package com.soldalor.common.data;

public enum IfriendOperator {
    ADD,
    DELETE,
    BLOCK,
    UNBLOCK,
}
