/*
 * Opens NotificationActivity when clicked, passing the value 4 under the extra key
 * INT_MSG_NOTIFICATION_TYPE.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class StreamNotificationClickListener implements OnClickListener {

	final StreamActivity activity;
	
	StreamNotificationClickListener(StreamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(activity, NotificationActivity.class);
		// The same value 4 is what StreamNotificationTopicClickListener passes to
		// cancelNotification.
		intent.putExtra("INT_MSG_NOTIFICATION_TYPE", 4);
		activity.startActivity(intent);
	}

}
