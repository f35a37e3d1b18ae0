/*
 * Click handler held by an AddFriendHeader that opens AddFromSocialNetworkActivity, using the
 * header's context both to build the intent and to start the activity.
 */
package com.melmelia.sgl.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.activity.AddFromSocialNetworkActivity;

/*default*/ final class AddFriendSocialClickListener implements
		OnClickListener {
	final AddFriendHeader owner;
	
	/*default*/ AddFriendSocialClickListener(AddFriendHeader h) {
		owner = h;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(owner.getContext(), AddFromSocialNetworkActivity.class);
		owner.getContext().startActivity(intent);
	}

}
