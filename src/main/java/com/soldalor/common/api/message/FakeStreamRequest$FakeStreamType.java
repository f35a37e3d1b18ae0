package com.soldalor.common.api.message;

/**
 * Set only by the FakeStreamRequest factories, one constant per factory.
 */
public enum FakeStreamRequest$FakeStreamType {
    DEFAULT,
    MUSIC,
    STORY
}
