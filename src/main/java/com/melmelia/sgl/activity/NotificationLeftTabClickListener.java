/*
 * Handles a tap on the first notification tab, switching to it or scrolling it back to the top
 * when it is already the current tab.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.request.RequestParam.MsgGetType;

final class NotificationLeftTabClickListener implements View.OnClickListener {

    final NotificationActivity activity;

    NotificationLeftTabClickListener(final NotificationActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
      // Switching restyles the first tab view as active and the second as inactive, turns the
      // pager to page 0 and then fetches the newest entries (GET_NEW) for that tab.
      if (activity.currentTab != 0) {
        activity.replyTabView.setTextColor(activity.getResources().getColor(R.color.title));
        activity.replyTabView.setBackgroundResource(R.drawable.noti_titlebar_tab_active_bg_left);
        activity.friendTabView.setTextColor(activity.getResources().getColor(R.color.COLOR_666666));
        activity.friendTabView.setBackgroundDrawable(null);
        activity.tabPageView.setCurrentPage(0, false);

        activity.loadList(0, MsgGetType.GET_NEW);
      } else {
        activity.scrollToTop(0);
      }
    }
}
