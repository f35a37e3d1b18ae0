/*
 * A notification about a target user, tied to a message. There is one factory per Type, and each
 * sets that type plus the one field that kind carries: the external user, the story id, the
 * comment or the Weibo user. The introducer, accept status, reason and name card are added
 * afterwards through setters, and the type has no setter once it is created.
 */
package com.soldalor.common.data;

import com.google.common.base.Preconditions;


public class UserNotification extends Notification {
    private static final long serialVersionUID = 1L;

    public enum InvitationAcceptStatus {
        ACCEPTED, REJECTED
    }

    public enum Type {
        ADDED_BY_USER,

        COWRITER,

        CONTACT_REGISTERED,

        WEIBO_REGISTERED,
    }

    UserNotification() {
    }

    /**
     * Shared by the factories; the kind-specific fields stay null until a factory sets one of
     * them.
     */
    protected UserNotification(MessageId messageId, IfriendId targetUser, Type type) {
        super(messageId);

        this.type = type;
        this.targetUser = targetUser;
    }

    public static UserNotification contactRegistered(MessageId messageId, IfriendId targetUser,
            ExternalUser externalUser) {
        UserNotification userNotification = new UserNotification(messageId, targetUser,
                Type.CONTACT_REGISTERED);
        userNotification.externalUser = externalUser;
        return userNotification;
    }

    public static UserNotification cowriter(MessageId messageId, IfriendId targetUser,
            StoryId storyId) {
        UserNotification userNotification = new UserNotification(messageId, targetUser,
                Type.COWRITER);
        userNotification.storyId = storyId;
        return userNotification;
    }

    public static UserNotification invite(MessageId messageId, IfriendId targetUser) {
        // An invitation without a comment leaves comment null.
        return invite(messageId, targetUser, null);
    }

    public static UserNotification invite(MessageId messageId, IfriendId targetUser, String comment) {
        UserNotification userNotification = new UserNotification(messageId, targetUser,
                Type.ADDED_BY_USER);
        userNotification.comment = comment;
        return userNotification;
    }

    public static UserNotification weiboRegistered(MessageId messageId, IfriendId targetUser,
            WeiboUser weiboUser) {
        // Only this factory rejects a null payload, throwing NullPointerException; the others
        // accept null.
        Preconditions.checkNotNull(weiboUser);
        UserNotification userNotification = new UserNotification(messageId, targetUser,
                Type.WEIBO_REGISTERED);
        userNotification.weiboUser = weiboUser;
        return userNotification;
    }

    public String getComment() {
        return comment;
    }

    public ExternalUser getExternalUser() {
        return externalUser;
    }

    public IfriendId getIntroducer() {
        return introducer;
    }

    public InvitationAcceptStatus getInvitationAcceptStatus() {
        return invitationAcceptStatus;
    }

    public String getReason() {
        return reason;
    }

    public StoryId getStoryId() {
        return storyId;
    }

    public IfriendId getTargetUser() {
        return targetUser;
    }

    public NameCard getTargetUserNameCard() {
        return targetUserNameCard;
    }

    public Type getType() {
        return type;
    }

    public WeiboUser getWeiboUser() {
        return weiboUser;
    }

    public void setIntroducer(IfriendId introducer) {
        this.introducer = introducer;
    }

    public void setInvitationAcceptStatus(InvitationAcceptStatus invitationAcceptStatus) {
        this.invitationAcceptStatus = invitationAcceptStatus;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTargetUserNameCard(NameCard targetUserNameCard) {
        this.targetUserNameCard = targetUserNameCard;
    }

    /**
     * Text attached to the notification, such as the invitation message.
     */
    private String comment;

    /**
     * Set only by contactRegistered.
     */
    private ExternalUser externalUser;

    private IfriendId introducer;

    /**
     * Null until a setter records an accept or reject.
     */
    private InvitationAcceptStatus invitationAcceptStatus;

    private String reason;

    /**
     * Set only by cowriter.
     */
    private StoryId storyId;

    /**
     * The target user being notified.
     */
    private IfriendId targetUser;

    /**
     * Might be null.
     */
    private NameCard targetUserNameCard;

    private Type type;

    /**
     * Set only by weiboRegistered, and never null there.
     */
    private WeiboUser weiboUser;
}
