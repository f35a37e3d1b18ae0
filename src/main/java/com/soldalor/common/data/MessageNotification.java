/*
 * Groups notifications about one message event stream. Each MessageNotificationInfo records which
 * kind of event a sender caused on which message, and addInfo pushes it onto the front of the
 * list. The outer object copies the newest info's type, sender, message id and emotion type, so
 * its getters describe the latest event while getInfos keeps the history newest first. Infos are
 * built only through the static factories, which fix the Type.
 */
package com.soldalor.common.data;


import com.google.common.base.Preconditions;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageNotification extends Notification {

    public enum Type {
        INTERESTED,
        OWNER,
        RECEIVER,
        FAVORITE_REPLY,
        EMOTION,
        WALL_VISIT,
        COWRITE;

        /**
         * Only WALL_VISIT counts as a non-message type; a null argument gives false.
         */
        public static boolean isNonMessageType(Type type) {
            return WALL_VISIT == type;
        }
    }

    public static class MessageNotificationInfo implements WithId<MessageId>, Serializable {
        private static final long serialVersionUID = 1L;

        public static MessageNotificationInfo cowrite(MessageId messageId, IfriendId sender) {
            return new MessageNotificationInfo(Type.COWRITE, messageId, sender, null);
        }

        /**
         * Only this factory requires an emotion type. interested may take one or null, and the
         * other factories always pass null.
         */
        public static MessageNotificationInfo emotion(MessageId messageId, IfriendId sender, EmotionMessage.Type emotionType) {
            Preconditions.checkNotNull(emotionType);
            return new MessageNotificationInfo(Type.EMOTION, messageId, sender, emotionType);
        }

        public static MessageNotificationInfo favoriteReply(MessageId messageId, IfriendId sender) {
            return new MessageNotificationInfo(Type.FAVORITE_REPLY, messageId, sender, null);
        }

        public static MessageNotificationInfo interested(MessageId messageId, IfriendId sender) {
            return new MessageNotificationInfo(Type.INTERESTED, messageId, sender, null);
        }

        public static MessageNotificationInfo interested(MessageId messageId, IfriendId sender, EmotionMessage.Type emotionType) {
            return new MessageNotificationInfo(Type.INTERESTED, messageId, sender, emotionType);
        }

        public static MessageNotificationInfo owner(MessageId messageId, IfriendId sender) {
            return new MessageNotificationInfo(Type.OWNER, messageId, sender, null);
        }

        public static MessageNotificationInfo receiver(MessageId messageId, IfriendId sender) {
            return new MessageNotificationInfo(Type.RECEIVER, messageId, sender, null);
        }

        public static MessageNotificationInfo visitWall(MessageId messageId, IfriendId sender) {
            return new MessageNotificationInfo(Type.WALL_VISIT, messageId, sender, null);
        }

        private EmotionMessage.Type emotionType;

        private MessageId messageId;

        private IfriendId senderId;

        private Type type;

        /**
         * Type, sender and message id are null-checked here, so every factory fails fast with a
         * NullPointerException on a missing one; emotionType may be null.
         */
        private MessageNotificationInfo(Type type, MessageId messageId, IfriendId senderId, EmotionMessage.Type emotionType) {
            Preconditions.checkNotNull(type);
            Preconditions.checkNotNull(senderId);
            Preconditions.checkNotNull(messageId);
            this.type = type;
            this.messageId = messageId;
            this.senderId = senderId;
            this.emotionType = emotionType;
        }

        public EmotionMessage.Type getEmotionType() {
            return emotionType;
        }

        @Override
        public MessageId getId() {
            return messageId;
        }

        public IfriendId getSender() {
            return senderId;
        }

        public Type getType() {
            return type;
        }

        /**
         * Changes only this info; a notification that already copied the value in addInfo keeps
         * the old one.
         */
        public void setEmotionType(EmotionMessage.Type emotionType) {
            this.emotionType = emotionType;
        }
    }

    private static final long serialVersionUID = 1L;

    private EmotionMessage.Type emotionType;

    private List<MessageNotificationInfo> infos;

    private MessageId lastId;

    private MessageDetail messageDetail;

    private IfriendId sender;

    private Type type;

    MessageNotification() {
    }

    public MessageNotification(MessageId id, MessageNotificationInfo info) {
        super(id);
        // Starting with one info also sets type, lastId, sender and emotion type.
        addInfo(info);
    }

    public void addInfo(MessageNotificationInfo info) {
        Preconditions.checkNotNull(info);
        if (infos == null) {
            infos = new ArrayList<MessageNotificationInfo>();
        }
        // Inserting at index 0 keeps the newest info first: with infos [a], adding b gives [b, a].
        infos.add(0, info);

        // Each summary field is overwritten from the newest info, including emotionType, which
        // becomes null for an info without one.
        type = info.getType();
        lastId = info.getId();
        sender = info.getSender();
        emotionType = info.getEmotionType();
    }

    public void clearInfos() {
        // Drops the history but keeps the type, lastId, sender and emotion type from the last
        // addInfo; a later addInfo starts a new list.
        infos = null;
    }

    public EmotionMessage.Type getEmotionType() {
        return emotionType;
    }

    public List<MessageNotificationInfo> getInfos() {
        return infos;
    }

    public MessageId getLastId() {
        // Falls back to the notification's own id when no info has been added, as after the no-arg
        // constructor.
        return (lastId == null ? getId() : lastId);
    }

    public MessageDetail getMessageDetail() {
        return messageDetail;
    }

    public IfriendId getSender() {
        return sender;
    }

    public Type getType() {
        return type;
    }

    /**
     * Throws IllegalArgumentException unless type is already EMOTION, so when changing both,
     * setType must come first.
     */
    public void setEmotionType(EmotionMessage.Type emotionType) {
        // Emotion type is only set when type is EMOTION
        Preconditions.checkArgument(type == Type.EMOTION);
        this.emotionType = emotionType;
    }

    public void setMessageDetail(MessageDetail messageDetail) {
        this.messageDetail = messageDetail;
    }

    public void setSender(IfriendId sender) {
        this.sender = sender;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
