/*
 * Click handler for a FriendList that opens AddFriendsActivity for a result with request code 34,
 * so the result returns to the hosting activity; when the list's context is not an Activity the
 * click does nothing.
 */
package com.melmelia.sgl.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.activity.AddFriendsActivity;

/*default*/ final class FriendListAddClickListener implements OnClickListener{
	final FriendList owner;
	
	/*default*/ FriendListAddClickListener(FriendList v) {
		owner = v;
	}

	@Override
	public final void onClick(View v) {
		Context context = owner.getContext();
		if (context instanceof Activity) {
			Intent intent = new Intent((Activity) context, AddFriendsActivity.class);
			((Activity) context).startActivityForResult(intent, 34);
		}
	}

}
