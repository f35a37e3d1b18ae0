/*
 * Builds a stream notification item from a status-notification entry. It resolves the last
 * sender's name card and, for single-message entries, a nested MessageNotificationObject through
 * MessageNotificationObject.fill with the same lookup maps. fill returns null whenever a required
 * part is missing or cannot be resolved.
 */
package com.melmelia.sgl.obj;

import com.soldalor.common.api.message.StatusNotificationResponse;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.PoiId;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.WeiboUser;
import com.melmelia.sgl.manager.PengYouQuanManager;

import java.io.Serializable;
import java.util.Map;

/**
 * Stream消息通知实体
 */
public class StreamMessageNotificationObject implements Serializable {

    private static final long serialVersionUID = 1L;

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
     * MessageNotificationObject MessageNotification消息实体
     */
    public MessageNotificationObject mMno = null;

    private StreamMessageNotificationObject() {

    }

    public static StreamMessageNotificationObject fill(StatusNotificationResponse.Entry
                                                               statusEntry, Map<IfriendId, NameCard>
                                                               ifriendCardMap, Map<VendorKey, WeiboUser> vendorUserMap, Map<StoryId,
            Story> storyMap, Map<PoiId, Poi> poiMap) {
        StreamMessageNotificationObject smno = null;
        do {
            // A count of 0 is rewritten to 1 in the caller's entry itself, so the check below lets
            // it through. Negative counts are still rejected.
            if (null != statusEntry && 0 == statusEntry.count) {
                statusEntry.count = 1;
            }

            // 1、校检，没有Entry过滤掉
            if (null == statusEntry || statusEntry.count <= 0 || null == statusEntry.content || null == statusEntry.lastSender) {
                smno = null;
                break;
            }
            // 2、查询NameCard
            NameCard lastSenderNameCard = null;
            // Sender lookup: the current user's card, or else an ifriendCardMap entry. A null map
            // or an unknown sender drops the entry.
            if (PengYouQuanManager.getInstance().isMe(statusEntry.lastSender.getId())) {
                lastSenderNameCard = PengYouQuanManager.getInstance().getMyNameCard();
            } else if (null != ifriendCardMap) {
                lastSenderNameCard = ifriendCardMap.get(statusEntry.lastSender);
            }
            if (null == lastSenderNameCard) {
                smno = null;
                break;
            }
            // 3、如果有效放入了MessageNotification才显示，以消息数据为准
            // 3.1 如果消息数1条，则显示通知内容
            MessageNotificationObject mno = null;
            // Only a count of exactly 1 builds the nested notification, and if that fails the
            // whole entry is dropped. For counts above 1, mMno stays null and only the count and
            // content are kept.
            if (statusEntry.count == 1) {
                mno = MessageNotificationObject.fill(statusEntry.messageNotification, ifriendCardMap, vendorUserMap, storyMap, poiMap);
                if (null == mno) {
                    smno = null;
                    break;
                }
            }

            smno = new StreamMessageNotificationObject();
            smno.mCount = statusEntry.count;
            smno.mContent = statusEntry.content;
            smno.mLastSender = lastSenderNameCard;
            smno.mMno = mno;
        } while (false);
        return smno;
    }
}
