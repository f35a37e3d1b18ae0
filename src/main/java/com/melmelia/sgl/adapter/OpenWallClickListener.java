/*
 * Opens a wall screen when a search result's photo is tapped. The user's own id opens
 * MyWallActivity, and any other id opens IFriendWallActivity with the name card passed as an
 * extra.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.SearchFriendObject;

/**
 * 头像的点击事件Listener。
 */
final class OpenWallClickListener implements View.OnClickListener {
	final SearchFriendAdapter adapter;
	private final SearchFriendObject object;

	OpenWallClickListener(SearchFriendAdapter adapter,
			SearchFriendObject object) {
		this.adapter = adapter;
		this.object = object;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		// An id equal to the literal "888-1" opens nothing.
		if (!object.mNameCard.getId().getId().equals("888-1")) {
			if (PengYouQuanManager.getInstance().isMe(
					object.mNameCard.getId().getId())) {
				intent.setClass(adapter.activity, MyWallActivity.class);
			} else {
				// Only the friend's wall gets the name card; the own wall starts without extras.
				intent.putExtra("SERIAL_MSG_NAMECARD", object.mNameCard);
				intent.setClass(adapter.activity, IFriendWallActivity.class);
			}
			adapter.activity.startActivity(intent);
		}
	}
}
