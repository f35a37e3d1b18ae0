/*
 * A fixed set of ratings: LIKE, DISLIKE and WANT.
 */
package com.soldalor.common.data;

public enum UserRating {
    LIKE, DISLIKE, WANT
}
