/*
 * Fetches the user's mutual Weibo friends for the vendor in a WeiboMutualFriendsParam and reports
 * the outcome to the handler through RequestThread's messaging, on success or on failure.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.user.WeiboMutualFriendsRequest;
import com.soldalor.common.api.user.WeiboMutualFriendsResponse;

import java.io.IOException;

public class WeiboMutualFriendsThread extends RequestThread {

	public WeiboMutualFriendsThread(Context context, Handler handler, RequestParam param) {
		super(context, handler, param, 45);
	}

	@Override
	public void run() {
		Message msg = obtainMessage();
		// The param must be a WeiboMutualFriendsParam, or this cast throws ClassCastException.
		WeiboMutualFriendsParam p = (WeiboMutualFriendsParam) getParam();
		final WeiboMutualFriendsRequest request = new WeiboMutualFriendsRequest(
				p.getVendor(), 0, 200);
		try {
			WeiboMutualFriendsResponse response = (WeiboMutualFriendsResponse) HttpClientManager
					.getReceiveClient().execute(request);
			// The user list goes to the handler as the result attachment and is set before the OK
			// message is sent.
			mResult.mAttachment = response.getWeiboUsers();
			msg.what = RequestMsg.MSG_WHAT_OK;
			sendMessage();
		} catch (ApiException e) {
			// API and I/O failures both end in the same network-error message.
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}

	@Override
	public void executeResult() {
		
	}

}
