/*
 * Click handler for the author of a topic's first reply. It maps the clicked view to a row through
 * the adapter, then opens that author's wall. The current user goes to MyWallActivity; anyone else
 * goes to IFriendWallActivity with the reply's name card. Rows that are not TopicMessageObject,
 * and topics with a null or empty reply list, are ignored.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.soldalor.common.data.IfriendId;
import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.ReplyMessageObject;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.obj.TopicMessageObject;

final class ReplyAuthorClickListener implements View.OnClickListener {
	
	final StreamAdapter owner;
	
	ReplyAuthorClickListener(StreamAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The index from positionOf is used directly on owner.items, so both must refer to the
		// same list.
		int position = owner.positionOf(v);
		StreamListable listable = owner.items.get(position);
		
		if (!(listable instanceof TopicMessageObject)) {
			return;
		}
		TopicMessageObject topicMsgObject = (TopicMessageObject) listable;
		
		if (topicMsgObject.mReplyMessageObjects == null) {
			return;
		}
		if (topicMsgObject.mReplyMessageObjects.isEmpty()) {
			return;
		}
		// Only the first reply is used, however many the topic holds.
		ReplyMessageObject replyMsgObject = topicMsgObject.mReplyMessageObjects.get(0);
		
		IfriendId id = replyMsgObject.mNameCard.getId();
		
		// Navigation happens when the adapter has no friendId or its friendId differs from the
		// author's id; an equal id leaves the click without effect.
		if ((owner.friendId == null) || !owner.friendId.equals(id)) {
			Intent intent = new Intent();
			
			// The fixed id "888-1" returns without starting any activity.
			if (id.getId().equals("888-1")) {
				return;
			}

			if (PengYouQuanManager.getInstance().isMe(id.getId())) {
				intent.setClass(owner.activity, MyWallActivity.class);
			} else {
				intent.putExtra("SERIAL_MSG_NAMECARD", replyMsgObject.mNameCard);
				intent.setClass(owner.activity, IFriendWallActivity.class);
			}

			owner.activity.startActivity(intent);
		}
	}
	

}
