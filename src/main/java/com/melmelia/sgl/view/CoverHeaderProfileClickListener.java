/*
 * Click handler on a WallCoverHeaderView whose action depends on the hosting activity. In
 * MyWallActivity it calls showTopic with a null topic, in IFriendWallActivity it calls
 * showStoryList, and in any other context it does nothing.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.obj.TopicMessageObject;

/*default*/ final class CoverHeaderProfileClickListener implements
		OnClickListener {
	final WallCoverHeaderView owner;
	
	/*default*/ CoverHeaderProfileClickListener(WallCoverHeaderView view) {
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		Context context = owner.getContext();
		
		if (context instanceof MyWallActivity) {
			((MyWallActivity) context).showTopic((TopicMessageObject) null);
		} else if (context instanceof IFriendWallActivity) {
			((IFriendWallActivity) context).showStoryList();
		}
	}

}
