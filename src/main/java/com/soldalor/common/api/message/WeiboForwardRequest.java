/*
 * Request to forward either a message or a story to a list of vendors. Each public constructor
 * fills one of the two ids. validate() folds the deprecated story field into storyId and then
 * requires at least one of the two ids to be present.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.data.Vendor;

import java.util.List;

public class WeiboForwardRequest extends ApiRequest implements Validatable {

    private static final long serialVersionUID = 1L;

    @Deprecated
    private StoryId story;
    
    private MessageId messageId;

    private StoryId storyId;

    private List<Vendor> vendors;

    WeiboForwardRequest() {}

    public WeiboForwardRequest(MessageId messageId, List<Vendor> vendors) {
        this.messageId = messageId;
        this.vendors = vendors;
    }

    public WeiboForwardRequest(StoryId storyId, List<Vendor> vendors) {
        this.storyId = storyId;
        this.vendors = vendors;
    }

    public MessageId getMessageId() {
        return messageId;
    }


    public StoryId getStoryId() {
        return storyId;
    }


    public List<Vendor> getVendors() {
        return vendors;
    }
    
    @Override
    public void validate() {
        // A non-null deprecated story overwrites storyId, so getStoryId returns the folded value
        // only after validate() has run.
        if (story != null) {
            storyId = story;
        }
        Asserts.assertFalse("message and story should not be all null.", storyId == null && messageId == null); 
    }
    
}
