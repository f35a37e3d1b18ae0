/*
 * Sends a logout request on the receive client. API and network errors are reported through
 * sendNetErrMessage, and a successful logout sends no message from this thread.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.user.LogoutRequest;

import java.io.IOException;

public class LogoutThread extends RequestThread {

	public LogoutThread(Context context, Handler handler, RequestParam param) {
		super(context, handler, param, 13);
	}

	@Override
	public void executeResult() {
	}

	@Override
	public void run() {
		LogoutRequest request = new LogoutRequest();
		try {
			HttpClientManager.getReceiveClient().execute(request);
		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}
}
