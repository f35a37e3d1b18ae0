/*
 * Returns a list of NameCard entries that is set at construction and has no setter; the
 * no-argument constructor leaves it null.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.NameCard;

import java.util.List;

public class GetViewedIfriendsResponse extends ApiResponse {
    /**
     * Exposes the parameter key "lastAccessed" as a shared constant.
     */
    public static final String PARAM_LAST_ACCESSED = "lastAccessed";
    private static final long serialVersionUID = 1;
    private List<NameCard> ifriends;

    GetViewedIfriendsResponse() {
    }

    public GetViewedIfriendsResponse(List<NameCard> ifriends) {
        this.ifriends = ifriends;
    }

    public List<NameCard> getIfriends() {
        return this.ifriends;
    }
}
