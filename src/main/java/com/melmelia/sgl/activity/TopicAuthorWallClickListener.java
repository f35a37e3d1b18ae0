/*
 * Opens the topic author's wall from the topic detail screen: the user's own wall if
 * PengYouQuanManager reports the author id as the user's, otherwise the friend wall with the
 * author's name card.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.manager.PengYouQuanManager;

final class TopicAuthorWallClickListener implements OnClickListener {

	final TopicDetailActivity activity;
	
	TopicAuthorWallClickListener(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A name card with no id, or with the id "888-1", starts nothing.
		if (activity.topicMessage.mTopicNameCard.getId() != null) {
			Intent intent = new Intent();
			if (!activity.topicMessage.mTopicNameCard.getId().getId().equals("888-1")) {
				if (PengYouQuanManager.getInstance().isMe(activity.topicMessage.mTopicNameCard.getId().getId())) {
					intent.setClass(activity, MyWallActivity.class);
				} else {
					intent.putExtra("SERIAL_MSG_NAMECARD", activity.topicMessage.mTopicNameCard);
					intent.setClass(activity, IFriendWallActivity.class);
				}
				activity.startActivity(intent);
			}
		}
	}

}
