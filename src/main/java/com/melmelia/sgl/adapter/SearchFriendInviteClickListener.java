/*
 * Starts an invite from a friend row's add button. It stores the row's object in the adapter and
 * opens EditDialogActivity for a message, which returns to the host under request code 48;
 * sendInvite later consumes the stored object.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseCollectRequestActivity;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.dialog.EditDialogActivity;
import com.melmelia.sgl.obj.SearchFriendObject;

/**
 * 邀请点击事件Listener。
 */
final class SearchFriendInviteClickListener implements View.OnClickListener {

	final SearchFriendAdapter adapter;

	private final SearchFriendObject object;

	SearchFriendInviteClickListener(SearchFriendAdapter adapter,
			SearchFriendObject object) {
		this.adapter = adapter;
		this.object = object;
	}

	@Override
	public final void onClick(View v) {
		// 加为好友
		if (!(adapter.activity instanceof BaseCollectRequestActivity))
			return;

		adapter.selectedObject = object;

		final Intent dlgIntent = new Intent(adapter.activity,
				EditDialogActivity.class);
		// Each extra carries a string resource id, not text.
		dlgIntent.putExtra("INT_DLG_NORMAL_TITLE",
				R.string.str_accept_invite_hint); // 对话框标题
		dlgIntent.putExtra("INT_DLG_EDIT_TEXT_HINT",
				R.string.str_message_for_it); // 输入框提示
		dlgIntent.putExtra("INT_DLG_NORMAL_BTN_0_TEXT",
				R.string.common_button_send); // 发送按钮

		((BaseRequestActivity) adapter.activity).startActivityForResult(
				dlgIntent, 48);
	}
}
