/*
 * Opens the screen behind a tapped reply notification. The tapped row is mapped to an entry of the
 * activity's replyList, marked read both in memory and through ListCacheManager, and the adapter
 * is redrawn. An intent then goes to the topic detail when the entry carries a topic message, or
 * otherwise to the sender's wall.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.MessageNotificationObject;

final class NotificationMessageItemClickListener implements AdapterView.OnItemClickListener {

    final NotificationActivity activity;

    NotificationMessageItemClickListener(final NotificationActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent;
        // Header rows are subtracted so the position indexes replyList; taps on headers or past
        // the end of the list do nothing.
        position -= activity.replyListView.getHeaderViewsCount();
        if (position >= 0 && position < activity.replyList.size()) {
            final MessageNotificationObject obj = activity.replyList.get(position);
            // Read state changes before any navigation, so it still applies when the fixed-id
            // branch below returns early.
            if (!obj.mIsRead) {
                obj.mIsRead = true;
                ListCacheManager.getInstance().markReplyNotificationRead(obj.mId.getId());
                activity.replyAdapter.notifyDataSetChanged();
            }

            if (obj.mTopicMessage != null) {
                intent = new Intent();
                intent.setClass(activity, TopicDetailActivity.class);
                intent.putExtra("OBJ_MSG_TOPIC_MSG", obj.mTopicMessage);
            } else {
                intent = new Intent();
                final NameCard nameCard = obj.mSenderNameCard;
                // A sender with this fixed id opens no screen, and the intent built just above is
                // dropped.
                if (nameCard.getId().getId().equals("888-1")) {
                    return;
                }
                // The user's own card opens MyWallActivity with no extras; other senders' walls
                // receive the name card and the notification id.
                if (PengYouQuanManager.getInstance().isMe(nameCard.getId().getId())) {
                    intent.setClass(activity, MyWallActivity.class);
                } else {
                    intent.setClass(activity, IFriendWallActivity.class);
                    intent.putExtra("SERIAL_MSG_NAMECARD", nameCard);
                    intent.putExtra("MESSAGEID_MESSAGE_NOTIFICATION_MESSAGE_ID", obj.mId);
                }
            }
            activity.startActivity(intent);
        }
    }
}
