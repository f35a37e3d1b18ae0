/*
 * Item click handler for a FriendList that opens the wall of the tapped entry in owner.friends. It
 * opens MyWallActivity when PengYouQuanManager says the id is the current user's, and otherwise
 * IFriendWallActivity with the NameCard as the SERIAL_MSG_NAMECARD extra.
 */
package com.melmelia.sgl.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.PengYouQuanManager.IFriendData;

/*default*/ final class FriendListItemClickListener implements
		OnItemClickListener {
	final FriendList owner;
	
	/*default*/ FriendListItemClickListener(FriendList v) {
		owner = v;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View v, int position,
			long arg3) {
		// Positions at or past the end of owner.friends are ignored.
		if (position < owner.friends.size()) {
			IFriendData data = owner.friends.get(position);
			
			Intent intent = new Intent();
			// Each entry here must have a NameCard with a non-null id object and id string, since
			// none of them is null-checked; the id "888-1" opens nothing.
			if (!data.mNameCard.getId().getId().equals("888-1")) {
				if (PengYouQuanManager.getInstance().isMe(data.mNameCard.getId().getId())) {
					intent.setClass(owner.getContext(), MyWallActivity.class);
				} else {
					intent.putExtra("SERIAL_MSG_NAMECARD", data.mNameCard);
					intent.setClass(owner.getContext(), IFriendWallActivity.class);
				}
				
				owner.getContext().startActivity(intent);
			}
		}
	}

}
