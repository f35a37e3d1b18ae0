/*
 * Response for a shared story: the story with its message details and name cards, plus two
 * deprecated fields, owner and total count, copied out of the story. The two-argument constructor
 * refuses owner-only stories and clears the story before copying. The no-argument constructor
 * leaves every field null or zero for the setters to fill.
 */
package com.soldalor.common.api.shared;

import com.google.common.base.Preconditions;
import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.Visibility;

import java.util.List;

public class SharedStoryResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    @Deprecated
    private IfriendId owner;
    
    @Deprecated
    private int totalCount;
    
    private List<NameCard> nameCards;

    private List<MessageDetail> messageDetails;
    
    private Story story;

    public SharedStoryResponse() {
    }

    public SharedStoryResponse(Story story, List<MessageDetail> message) {
        // Guava throws IllegalArgumentException for an owner-only story, and a null story fails
        // here with NullPointerException.
        Preconditions.checkArgument(story.getVisibility() != Visibility.OWNER);
        // clear() runs before the owner and total count are read, so both deprecated fields take
        // their values from the story after clearing.
        story.clear();
        this.owner = story.getOwner();
        this.messageDetails = message;
        this.totalCount = story.getTotalCount();
        this.story = story;
    }

    public List<MessageDetail> getMessageDetails() {
        return messageDetails;
    }

    public List<NameCard> getNameCards() {
        return nameCards;
    }

    @Deprecated
    public IfriendId getOwner() {
        return owner;
    }

    public Story getStory() {
        return story;
    }

    @Deprecated
    public int getTotalCount() {
        return totalCount;
    }

    public void setMessageDetails(List<MessageDetail> messageDetails) {
        this.messageDetails = messageDetails;
    }

    public void setNameCards(List<NameCard> nameCards) {
        this.nameCards = nameCards;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
