/*
 * Handles a tap on the second notification tab, switching to it or scrolling it back to the top
 * when it is already the current tab.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.request.RequestParam.MsgGetType;

final class NotificationRightTabClickListener implements View.OnClickListener {

    final NotificationActivity activity;

    NotificationRightTabClickListener(final NotificationActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        // Switching restyles the first tab view as inactive and the second as active, turns the
        // pager to page 1 and then fetches the newest entries (GET_NEW) for that tab.
        if (activity.currentTab != 1) {
            activity.replyTabView.setTextColor(activity.getResources().getColor(R.color.COLOR_666666));
            activity.replyTabView.setBackgroundDrawable(null);
            activity.friendTabView.setTextColor(activity.getResources().getColor(R.color.title));
            activity.friendTabView.setBackgroundResource(R.drawable.noti_titlebar_tab_active_bg_right);
            activity.tabPageView.setCurrentPage(1, false);

            activity.loadList(1, MsgGetType.GET_NEW);
        } else {
            activity.scrollToTop(1);
        }
    }
}
