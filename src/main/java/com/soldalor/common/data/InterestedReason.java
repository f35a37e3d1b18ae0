/*
 * Interested-reason constants with no fields or behavior; callers compare them by identity.
 */
package com.soldalor.common.data;

/**
 * Represents interested reason
 */
public enum InterestedReason {

  SYSTEM_RECOMMEND,
  FOLLOWER_FOLLOWING,
  FOLLOWED,
  REPLY_OF_FRIEND
}
