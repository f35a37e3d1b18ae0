/*
 * Switches the add-friends list between its friend and search adapters when search text is
 * submitted, and starts a user search for any non-empty text.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.UserSearchParam;
import com.melmelia.sgl.view.SearchTextCallbackOther;

final class AddFriendsSearchListener implements SearchTextCallbackOther {

	final AddFriendsActivity activity;
	
	AddFriendsSearchListener(AddFriendsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextSubmit(String input) {
		// Null or empty text restores the friend adapter and shows the header buttons again, with
		// no request sent.
		if (input == null || input.length() == 0) {
			activity.friendListView.setAdapter(activity.friendAdapter);
			activity.header.setButtonsVisible(true);
		} else {
			// Any other text swaps in the search adapter and hides the header buttons before the
			// search request is started.
			activity.friendListView.setAdapter(activity.searchAdapter);
			activity.header.setButtonsVisible(false);
			final UserSearchParam param = RequestFactory.createRequestParam(UserSearchParam.class);
			param.mKeywords = input;
			activity.startOrCollectRequest(param, false, true);
		}
	}

}
