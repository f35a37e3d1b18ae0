/*
 * Fetches the server's suggested-friend list on a worker thread and stores it in the
 * PengYouQuanManager singleton rather than in the result attachment. run calls obtainMessage,
 * executes one SuggestedFriendsRequest through the receive client, saves the entries, and then
 * reports success or, on an API or IO failure, a network error.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.user.SuggestedFriendsRequest;
import com.soldalor.common.api.user.SuggestedFriendsResponse;
import com.soldalor.common.api.user.UserSuggestionEntry;
import com.melmelia.sgl.manager.PengYouQuanManager;

import java.io.IOException;
import java.util.List;

public class FindSuggestedFriendsThread extends RequestThread{
	public FindSuggestedFriendsThread(Context context, Handler handler,
			RequestParam param) {
		super(context, handler, param, 31);
	}

	@Override
	public void executeResult() {
	}

	@Override
	public void run() {
		obtainMessage();
		SuggestedFriendsRequest req = new SuggestedFriendsRequest();
		try {
			SuggestedFriendsResponse resp = (SuggestedFriendsResponse) HttpClientManager
					.getReceiveClient().execute(req);
			List<UserSuggestionEntry> list = resp.getSuggestionEntries();
			PengYouQuanManager.getInstance().setSuggestions(list);
			sendOKMessage();
			
		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		} 
	}

}
