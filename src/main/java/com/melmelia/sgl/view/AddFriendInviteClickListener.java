/*
 * Click handler held by an AddFriendHeader that builds an intent for AddByInviteActivity and
 * starts it through the header's own context, so it needs no other reference.
 */
package com.melmelia.sgl.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.activity.AddByInviteActivity;

/*default*/ final class AddFriendInviteClickListener implements
		OnClickListener {
	final AddFriendHeader owner;
	
	/*default*/ AddFriendInviteClickListener(AddFriendHeader h) {
		owner = h;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.getContext(), AddByInviteActivity.class);
		owner.getContext().startActivity(intent);
	}

}
