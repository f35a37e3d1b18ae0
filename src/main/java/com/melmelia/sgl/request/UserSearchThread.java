/*
 * Runs a keyword user search and puts the returned entries in mResult.mAttachment for the UI
 * handler. The keywords may be those of a later search that was merged into the queued param.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.user.UserSearchRequest;
import com.soldalor.common.api.user.UserSearchResponse;

import java.io.IOException;

public class UserSearchThread extends RequestThread {

	public UserSearchThread(Context context, Handler uiHandler,
			RequestParam param) {
		super(context, uiHandler, param, 38);
	}

	@Override
	public void run() {
		obtainMessage();

		UserSearchParam param = (UserSearchParam) getParam();
		UserSearchRequest request = new UserSearchRequest(param.mKeywords);

		try {
			UserSearchResponse response = (UserSearchResponse) HttpClientManager.getReceiveClient()
					.execute(request);
			// Attached before sendOKMessage so that the OK result carries the entries. A failure
			// sends only a net error with no attachment.
			mResult.mAttachment = response.getIfriendEntries();
			sendOKMessage();
		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}

	@Override
	public void executeResult() {
	}

}
