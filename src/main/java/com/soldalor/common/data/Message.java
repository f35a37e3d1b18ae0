/*
 * A concrete TopicMessage that adds no fields; its two constructors pass timestamp, sender,
 * comment and, in one overload, a receiver straight to the superclass.
 */
package com.soldalor.common.data;

public class Message extends TopicMessage {
    private static final long serialVersionUID = 1L;

    Message() {
    }

    public Message(long timestamp, IfriendId sender, IfriendId receiver, String comment) {
        super(timestamp, sender, receiver, comment);
    }

    public Message(long timestamp, IfriendId sender, String comment) {
        super(timestamp, sender, comment);
    }
}
