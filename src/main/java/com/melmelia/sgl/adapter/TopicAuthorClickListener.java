/*
 * Click handler for a topic's author. It maps the clicked view to its row through the adapter and
 * reads the topic's name card. It then opens MyWallActivity for the current user, or
 * IFriendWallActivity with that card for anyone else. Rows that are not TopicMessageObject are
 * ignored.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.soldalor.common.data.IfriendId;
import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.obj.TopicMessageObject;

final class TopicAuthorClickListener implements View.OnClickListener {
	
	final StreamAdapter owner;
	
	TopicAuthorClickListener(StreamAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		int position = owner.positionOf(v);
		StreamListable listable = owner.items.get(position);
		
		if (!(listable instanceof TopicMessageObject)) {
			return;
		}
		TopicMessageObject topicMsgObject = (TopicMessageObject) listable;
		
		IfriendId id = topicMsgObject.mTopicNameCard.getId();
		
		// A null id is skipped, and so is an id equal to the adapter's friendId; in both cases the
		// click has no effect.
		if ((id != null) && ((owner.friendId == null) || !owner.friendId.equals(id))) {
			Intent intent = new Intent();
			
			// The fixed id "888-1" returns before isMe is asked, so no wall opens.
			if (id.getId().equals("888-1")) {
				return;
			}

			if (PengYouQuanManager.getInstance().isMe(id.getId())) {
				intent.setClass(owner.activity, MyWallActivity.class);
			} else {
				intent.putExtra("SERIAL_MSG_NAMECARD", topicMsgObject.mTopicNameCard);
				intent.setClass(owner.activity, IFriendWallActivity.class);
			}

			owner.activity.startActivity(intent);
		}
	}

}
