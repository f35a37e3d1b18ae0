/*
 * Builds a stream user-notification item from a status-notification entry: it checks the entry,
 * resolves the last sender's name card, and records whether the notification is a contact
 * registration. fill returns null when the entry is incomplete or the sender cannot be resolved.
 */
package com.melmelia.sgl.obj;

import com.soldalor.common.api.message.StatusNotificationResponse;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.UserNotification;
import com.melmelia.sgl.manager.PengYouQuanManager;

import java.io.Serializable;
import java.util.Map;

/**
 * Stream消息通知实体
 */
public class StreamUserNotificationObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 消息Id
     */
    public MessageId mId = null;

    /**
     *  通知总数,默认 1
     */
    public int mCount = 1;

    /**
     *  通知内容
     */
    public String mContent = null;

    /**
     * 最后发送的ifriendCard
     */
    public NameCard mLastSender = null;

    /**
     * 注册用户消息 true/false
     */
    public boolean mIsRegistered = false;

    private StreamUserNotificationObject() {

    }

    public static StreamUserNotificationObject fill(StatusNotificationResponse.Entry
                                                            statusEntry, Map<IfriendId, NameCard> ifriendCardMap) {
        StreamUserNotificationObject smno = null;
        do {
            // As in the message variant, a count of 0 is written back to the caller's entry as 1
            // before validation.
            if (null != statusEntry && 0 == statusEntry.count) {
                statusEntry.count = 1;
            }
            // 1、校检，没有Entry过滤掉
            if (null == statusEntry || statusEntry.count <= 0 || null == statusEntry.lastSender
                    || null == statusEntry.lastId || null == statusEntry.userNotification) {
                smno = null;
                break;
            }
            // 2、查询NameCard
            NameCard lastSenderNameCard = null;
            // The current user's card, or else an ifriendCardMap entry. With a null map or an
            // unknown sender, the method returns null.
            if (PengYouQuanManager.getInstance().isMe(statusEntry.lastSender.getId())) {
                lastSenderNameCard = PengYouQuanManager.getInstance().getMyNameCard();
            } else if (null != ifriendCardMap) {
                lastSenderNameCard = ifriendCardMap.get(statusEntry.lastSender);
            }

            if (null == lastSenderNameCard) {
                smno = null;
                break;
            }

            smno = new StreamUserNotificationObject();
            smno.mId = statusEntry.lastId;
            smno.mCount = statusEntry.count;
            smno.mContent = statusEntry.content;
            smno.mLastSender = lastSenderNameCard;
            // Both branches give the same result, so mIsRegistered is true only when the
            // notification type is CONTACT_REGISTERED.
            smno.mIsRegistered = (statusEntry.userNotification.getType()
                    == UserNotification.Type.CONTACT_REGISTERED) ? true :
                    statusEntry.userNotification.getType() == UserNotification.Type
                            .CONTACT_REGISTERED;
        } while (false);

        return smno;
    }
}
