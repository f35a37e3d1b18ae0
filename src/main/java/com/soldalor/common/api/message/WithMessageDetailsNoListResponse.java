/*
 * Base for responses that carry the supporting data of messages: name cards, points of interest,
 * stories and Weibo users. Each is a list field with a getter and setter required by
 * WithMessageDetails. Subclasses add their own payload, and populate copies the four lists from
 * another such response in one step.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.WeiboUser;
import com.soldalor.common.data.WithMessageDetails;

import java.util.List;

public abstract class WithMessageDetailsNoListResponse extends ApiResponse implements
        WithMessageDetails {

    private static final long serialVersionUID = 1L;

    private List<NameCard> nameCards;
    private List<Poi> pois;
    private List<Story> stories;
    private List<WeiboUser> weiboUsers;

    @Override
    public List<NameCard> getNameCards() {
        return nameCards;
    }

    @Override
    public List<Poi> getPois() {
        return pois;
    }

    @Override
    public List<Story> getStories() {
        return stories;
    }

    @Override
    public List<WeiboUser> getWeiboUsers() {
        return weiboUsers;
    }

    /**
     * Copies references, not contents, so this response and the source share the same list
     * objects; a null list in the source becomes null here.
     */
    public void populate(WithMessageDetailsNoListResponse response) {
        this.nameCards = response.nameCards;
        this.pois = response.pois;
        this.stories = response.stories;
        this.weiboUsers = response.weiboUsers;
    }

    @Override
    public void setNameCards(List<NameCard> nameCards) {
        this.nameCards = nameCards;
    }

    @Override
    public void setPois(List<Poi> pois) {
        this.pois = pois;
    }

    @Override
    public void setStories(List<Story> stories) {
        this.stories = stories;
    }

    @Override
    public void setWeiboUsers(List<WeiboUser> weiboUsers) {
        this.weiboUsers = weiboUsers;
    }
}
