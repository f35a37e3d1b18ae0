/*
 * Opens the wall of a notification's last sender when clicked: the user's own wall if
 * PengYouQuanManager reports the id as the user's, otherwise the friend wall with the sender's
 * name card. A sender id equal to "888-1" starts nothing.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.StreamMessageNotificationObject;

final class StreamSenderWallClickListener implements OnClickListener {

	private final StreamMessageNotificationObject notificationObject;
	final StreamActivity activity;
	
	StreamSenderWallClickListener(StreamActivity activity, StreamMessageNotificationObject notificationObject) {
		this.activity = activity;
		this.notificationObject = notificationObject;
	}
	
	@Override
	public void onClick(View v) {
		final Intent intent = new Intent();
		if (!notificationObject.mLastSender.getId().getId().equals("888-1")) {
			if (PengYouQuanManager.getInstance().isMe(notificationObject.mLastSender.getId().getId())) {
				intent.setClass(activity, MyWallActivity.class);
			} else {
				// Unlike StreamNotificationTopicClickListener, only the name card is passed here,
				// with no message id.
				intent.putExtra("SERIAL_MSG_NAMECARD", notificationObject.mLastSender);
				intent.setClass(activity, IFriendWallActivity.class);
			}
			activity.startActivity(intent);
		}
	}

}
