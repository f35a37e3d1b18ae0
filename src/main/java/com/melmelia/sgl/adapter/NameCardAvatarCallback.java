/*
 * Tap callback for a name card shown in a text view: it resets the view's scroll and opens the
 * wall of the card's owner. The current user's own id leads to MyWallActivity; any other id leads
 * to IFriendWallActivity with the card attached.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.widget.TextView;

import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.utils.ColorSpecClickListener;

final class NameCardAvatarCallback implements ColorSpecClickListener {
	
	final StreamAdapter owner;
	
	private final TextView textView;
	private final NameCard card;
	
	NameCardAvatarCallback(StreamAdapter owner, TextView textView, NameCard card) {
		this.owner = owner;
		this.textView = textView;
		this.card = card;
	}

	@Override
	public final void onTriggered() {
		this.textView.scrollTo(0, 0);
		
		Intent intent = new Intent();
		
		IfriendId id = this.card.getId();
		
		// The fixed id "888-1" is tested before isMe, so such a card never navigates; the already
		// built intent is simply dropped.
		if (id.getId().equals("888-1")) {
			return;
		}
		
		if (PengYouQuanManager.getInstance().isMe(id.getId())) {
			intent.setClass(this.owner.activity, MyWallActivity.class);
		} else {
			// Only the friend wall gets the card as "SERIAL_MSG_NAMECARD"; MyWallActivity is
			// started with no extras.
			intent.putExtra("SERIAL_MSG_NAMECARD", this.card);
			intent.setClass(this.owner.activity, IFriendWallActivity.class);
		}
		
		this.owner.activity.startActivity(intent);
	}

}
