/*
 * Click handler that opens the notification screen with notification type 8 in the
 * INT_MSG_NOTIFICATION_TYPE extra, then finishes the current activity so the new screen replaces
 * it.
 */
package com.melmelia.sgl.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.activity.NotificationActivity;

final class StreamCoverNotificationClickListener implements View.OnClickListener
{
    final StreamCoverHeaderView headerView;

    StreamCoverNotificationClickListener(StreamCoverHeaderView headerView)
    {
        this.headerView = headerView;
    }

    @Override
    public final void onClick(View v)
    {
        Context context = headerView.getContext();
        // Only an Activity context can start and finish here; with any other context the click
        // does nothing.
        if (context instanceof Activity)
        {
            Activity activity = (Activity)context;
            Intent intent = new Intent(activity, NotificationActivity.class);
            intent.putExtra("INT_MSG_NOTIFICATION_TYPE", 8);
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
