/*
 * Paging callback for the first notification tab: when a list load ends it asks the activity for
 * older items (GET_OLD) on tab index 0, and load start is ignored.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.request.RequestParam.MsgGetType;
import com.melmelia.sgl.view.ListLoadCallback;

final class NotificationLeftPagingListener implements ListLoadCallback {

    final NotificationActivity activity;

    NotificationLeftPagingListener(final NotificationActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
        activity.loadList(0, MsgGetType.GET_OLD);
    }
}
