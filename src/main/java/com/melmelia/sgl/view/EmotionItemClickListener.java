/*
 * Click handler for one entry of an EmotionListViewStream that opens the wall of the person on the
 * stored NameCard. When PengYouQuanManager says the id is the current user's, it opens
 * MyWallActivity; otherwise it opens IFriendWallActivity with the card as the SERIAL_MSG_NAMECARD
 * extra.
 */
package com.melmelia.sgl.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;

/*default*/ final class EmotionItemClickListener implements OnClickListener {
	final EmotionListViewStream owner;
	private final NameCard nameCard;
	
	/*default*/ EmotionItemClickListener(EmotionListViewStream stream, final NameCard nc) {
		owner = stream;
		nameCard = nc;
	}

	@Override
	public final void onClick(View v) {
		// Clicks are ignored while the stream is not running. A missing card, a missing id object,
		// an empty id string and the id "888-1" all open nothing.
		if (owner.running) {
			if (nameCard != null && nameCard.getId() != null && nameCard.getId().getId() != null && nameCard.getId().getId().length() != 0) {
				Intent intent = new Intent();
				if (!nameCard.getId().getId().equals("888-1")) {
					if (PengYouQuanManager.getInstance().isMe(nameCard.getId().getId())) {
						intent.setClass(owner.context, MyWallActivity.class);
					} else {
						intent.putExtra("SERIAL_MSG_NAMECARD", nameCard);
						intent.setClass(owner.context, IFriendWallActivity.class);
					}
					
					owner.context.startActivity(intent);
				}
			}
		}
	}

}
