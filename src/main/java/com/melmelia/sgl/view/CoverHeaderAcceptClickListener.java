/*
 * Click handler on a WallCoverHeaderView that sends a request to accept the friend named by the
 * view's friendId. It acts only when the view's context is a BaseRequestActivity: it builds a
 * UserManageParam through RequestFactory and passes it to that activity's startRequest with true.
 * In any other context the click does nothing.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.UserManageParam;

/*default*/ final class CoverHeaderAcceptClickListener implements
		OnClickListener {
	final WallCoverHeaderView owner;
	
	/*default*/ CoverHeaderAcceptClickListener(WallCoverHeaderView view) {
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		Context context = owner.getContext();
		
		if (context instanceof BaseRequestActivity) {
			BaseRequestActivity baseRequestActivity = (BaseRequestActivity) context;
			
			UserManageParam param = RequestFactory.createRequestParam(UserManageParam.class);
			param.acceptIFriend(owner.friendId);
			baseRequestActivity.startRequest(param, true);
		}
	}

}
