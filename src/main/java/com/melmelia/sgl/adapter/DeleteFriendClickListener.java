/*
 * Handles a tap on a row's delete button: it stores the friend in the adapter and opens a
 * confirmation dialog, whose result returns to the host activity under request code 18.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;

/**
 * 删除朋友的点击事件Listener。
 */
final class DeleteFriendClickListener implements View.OnClickListener {

	final EditableFriendListAdapter adapter;

	private final PengYouQuanManager.IFriendData friendData;

	DeleteFriendClickListener(EditableFriendListAdapter adapter,
			PengYouQuanManager.IFriendData friendData) {
		this.adapter = adapter;
		this.friendData = friendData;
	}

	@Override
	public final void onClick(View v) {
		// Any other host gets no dialog and no pending delete.
		if (!(adapter.activity instanceof StreamActivity))
			return;

		// The host reads this with getPendingDeleteData once the dialog answers, and a later tap
		// replaces it.
		adapter.pendingDeleteData = friendData;

		Intent intent = new Intent(adapter.activity, DialogActivity.class);
		intent.putExtra("INT_DLG_NORMAL_CONTENT",
				R.string.str_delete_friend_confirm);
		adapter.activity.startActivityForResult(intent, 18);
	}
}
