/*
 * Click handler that switches the FriendList adapter's edit mode on or off and restyles the given
 * button to match: done text with the edit background while editing, and edit text with the
 * titlebar background otherwise.
 */
package com.melmelia.sgl.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.melmelia.sgl.R;

/*default*/ final class FriendListEditClickListener implements OnClickListener {
	final FriendList owner;
	private final Button editButton;
	
	/*default*/ FriendListEditClickListener(FriendList v, Button b) {
		owner = v;
		editButton = b;
	}

	@Override
	public final void onClick(View v) {
		// The adapter's current mode, not the button's label, decides which branch runs.
		if (owner.adapter.isEditMode()) {
			editButton.setText(R.string.common_button_edit);
			editButton.setBackgroundResource(R.drawable.story_list_titlebar_button_bg);
			owner.adapter.setEditMode(false);
		} else {
			editButton.setText(R.string.common_button_done);
			editButton.setBackgroundResource(R.drawable.friend_list_titlebar_button_edit_bg);
			owner.adapter.setEditMode(true);
		}
	}

}
