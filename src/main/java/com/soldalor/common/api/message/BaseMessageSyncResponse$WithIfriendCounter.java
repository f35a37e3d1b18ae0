package com.soldalor.common.api.message;

import com.soldalor.common.data.IfriendCounter;

/**
 * Implemented by sync responses that also carry an ifriend counter.
 */
public interface BaseMessageSyncResponse$WithIfriendCounter {
    IfriendCounter getIfriendCounter();

    void setIfriendCounter(IfriendCounter ifriendCounter);
}
