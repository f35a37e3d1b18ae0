/*
 * Opens the screen a stream message notification points to, then clears message notifications. A
 * notification carrying a topic message opens TopicDetailActivity with that topic; otherwise the
 * last sender picks between the user's own wall and a friend's wall. A sender id of "888-1" leads
 * nowhere: the method returns before any screen starts or notifications are cleared.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.StreamMessageNotificationObject;
import com.melmelia.sgl.service.LongConnectionService;

final class StreamNotificationTopicClickListener implements OnClickListener {

	private final StreamMessageNotificationObject notificationObject;
	final StreamActivity activity;
	
	StreamNotificationTopicClickListener(StreamActivity activity, StreamMessageNotificationObject notificationObject) {
		this.activity = activity;
		this.notificationObject = notificationObject;
	}
	
	@Override
	public void onClick(View v) {
		final LongConnectionService service = LongConnectionService.getInstance();
		// The service instance may be null, so notification 4 is cancelled only when the service
		// exists.
		if (service != null) {
			service.cancelNotification(4);
		}		
		
		Intent intent = null;
		if (notificationObject.mMno.mTopicMessage != null) {
			intent = new Intent(activity, TopicDetailActivity.class);
			intent.putExtra("OBJ_MSG_TOPIC_MSG", notificationObject.mMno.mTopicMessage);
		} else {
			intent = new Intent();
			if (!notificationObject.mLastSender.getId().getId().equals("888-1")) {
				if (PengYouQuanManager.getInstance().isMe(notificationObject.mLastSender.getId().getId())) {
					intent.setClass(activity, MyWallActivity.class);
				} else {
					intent.setClass(activity, IFriendWallActivity.class);
					// The friend's wall gets the sender's name card and the notification's message
					// id, while the user's own wall gets no extras.
					intent.putExtra("SERIAL_MSG_NAMECARD", notificationObject.mLastSender);
					intent.putExtra("MESSAGEID_MESSAGE_NOTIFICATION_MESSAGE_ID", notificationObject.mMno.mId);
				}
			} else {
				return;
			}
		}
		activity.startActivity(intent);
		LongConnectionService.clearMessageNotification();
	}

}
