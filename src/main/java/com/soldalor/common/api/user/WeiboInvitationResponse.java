/*
 * Response built through three static factories: becomeFriends fills nameCards, searchResult fills
 * users, and empty fills neither. Each factory leaves its field null when given a null or empty
 * list, so callers should expect null rather than an empty list.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.WeiboUser;

import java.util.List;

public class WeiboInvitationResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    private List<NameCard> nameCards;

    private List<WeiboUser> users;

    /**
     * Package-private, so code outside the package creates instances through the factories.
     */
    WeiboInvitationResponse() {}

    public static WeiboInvitationResponse becomeFriends(List<NameCard> friends) {
        WeiboInvitationResponse response = new WeiboInvitationResponse();
        // An empty list is stored as null, so becomeFriends(emptyList) gives getNameCards() ==
        // null, the same as empty().
        if (friends != null && !friends.isEmpty()) {
            response.nameCards = friends;
        }
        return response;
    }

    public static WeiboInvitationResponse empty() {
        return new WeiboInvitationResponse();
    }

    public static WeiboInvitationResponse searchResult(List<WeiboUser> users) {
        WeiboInvitationResponse response = new WeiboInvitationResponse();
        // As in becomeFriends, a null or empty list leaves users null.
        if (users != null && !users.isEmpty()) {
            response.users = users;
        }
        return response;
    }

    public List<NameCard> getNameCards() {
        return nameCards;
    }

    public List<WeiboUser> getWeiboUsers() {
        return users;
    }
}
