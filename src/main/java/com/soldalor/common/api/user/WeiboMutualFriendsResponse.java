/*
 * Holds a list of WeiboUser values as passed to the constructor; the no-argument constructor
 * leaves it null.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.WeiboUser;

import java.util.List;

public class WeiboMutualFriendsResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    private List<WeiboUser> users;

    public WeiboMutualFriendsResponse() {}

    public WeiboMutualFriendsResponse(List<WeiboUser> users) {
        this.users = users;
    }

    public List<WeiboUser> getWeiboUsers() {
        return users;
    }
}
