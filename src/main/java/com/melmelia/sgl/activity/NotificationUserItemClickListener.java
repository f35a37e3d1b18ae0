/*
 * Opens the wall of the user named in a tapped friend notification. The matching UserNotification
 * is marked read in memory and through ListCacheManager, and the friend adapter is refreshed. The
 * target's name card then decides the destination: the user's own wall, another user's wall, or no
 * screen at all.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.UserNotification;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.manager.PengYouQuanManager;

final class NotificationUserItemClickListener implements AdapterView.OnItemClickListener {

    final NotificationActivity activity;

    NotificationUserItemClickListener(final NotificationActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent;
        // Header rows are removed so the position indexes friendNotifications. Taps out of range do
        // nothing.
        position -= activity.friendListView.getHeaderViewsCount();
        if (position >= 0 && position < activity.friendNotifications.size()) {
            final UserNotification mUserNoti = activity.friendNotifications.get(position);
            // Read state is updated first, so a tap on the fixed-id entry below, which opens
            // nothing, still clears its unread mark.
            if (!mUserNoti.isRead()) {
                mUserNoti.setRead(true);
                ListCacheManager.getInstance().markFriendNotificationRead(mUserNoti.getId().getId());
                activity.friendAdapter.notifyDataSetChanged();
            }

            NameCard targetNameCard = mUserNoti.getTargetUserNameCard();
            intent = new Intent();
            // This fixed target id leaves the tap without navigation, and the intent created just
            // above is dropped.
            if (targetNameCard.getId().getId().equals("888-1")) {
                return;
            }
            // The user's own card opens MyWallActivity without extras; any other user gets
            // IFriendWallActivity with the card and the notification id.
            if (PengYouQuanManager.getInstance().isMe(targetNameCard.getId().getId())) {
                intent.setClass(activity, MyWallActivity.class);
            } else {
                intent.setClass(activity, IFriendWallActivity.class);
                intent.putExtra("SERIAL_MSG_NAMECARD", targetNameCard);
                intent.putExtra("MESSAGEID_USER_NOTIFICATION_MESSAGE_ID", mUserNoti.getId());
            }

            activity.startActivity(intent);
        }
    }
}
