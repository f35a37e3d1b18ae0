/*
 * Holds one invitation from a sender to a receiver, tied to a story, with an optional comment and
 * identified by a MessageId. The public constructor fills every field except the timestamp, which
 * stays zero until setTimestamp is called. validate then checks only the two parties.
 */
package com.soldalor.common.data;

import com.soldalor.common.util.IfriendIdUtil;

import java.io.Serializable;

public class Invitation implements Validatable, WithId<MessageId>, Serializable {
        private static final long serialVersionUID = 1L;

        private String comment;
        private MessageId id;
        private IfriendId receiver;
        private IfriendId sender;
        private StoryId storyId;
        private long timestamp;

        Invitation() {
        }

        /**
         * The timestamp is not taken here, so it remains 0 until setTimestamp is called.
         */
        public Invitation(MessageId id, IfriendId sender, IfriendId receiver, StoryId storyId, String comment) {
            this.id = id;
            this.sender = sender;
            this.receiver = receiver;
            this.storyId = storyId;
            this.comment = comment;
        }
      
        public String getComment() {
            return comment;
        }

        @Override
        public MessageId getId() {
            return id;
        }

        public IfriendId getReceiver() {
            return receiver;
        }

        public IfriendId getSender() {
            return sender;
        }

        public StoryId getStoryId() {
            return storyId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public void validate() {
            // The receiver is null-checked before isNormalUser, so the utility never sees null;
            // id, storyId and comment are not checked at all.
            Asserts.assertNotNull("sender", sender);
            Asserts.assertNotNull("receiver", receiver);
            Asserts.assertTrue("receiver", IfriendIdUtil.isNormalUser(receiver));
       }
}
