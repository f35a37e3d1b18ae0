/*
 * Maps the slide menu's callbacks to message loads: showing the menu fetches new messages and
 * hiding it fetches old ones, both through the stream activity's loadMessages.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.request.RequestParam.MsgGetType;
import com.melmelia.sgl.view.SlideMenuCallback;

final class StreamLoadMoreListener implements SlideMenuCallback {

	final StreamActivity activity;
	
	StreamLoadMoreListener(StreamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onShow() {
		activity.loadMessages(MsgGetType.GET_NEW);
	}

	@Override
	public void onHide() {
		activity.loadMessages(MsgGetType.GET_OLD);
	}

}
