/*
 * Forwards a message or story to the chosen vendors. The message id wins when both ids are set. A
 * missing vendor list or a missing id sends MSG_WHAT_NULL without any request, and a finished
 * request sends MSG_WHAT_OK.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.message.WeiboForwardRequest;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Vendor;

import java.io.IOException;
import java.util.List;

public class WeiboForwardThread extends RequestThread {

	public WeiboForwardThread(Context context, Handler uiHandler,
			RequestParam param) {
		super(context, uiHandler, param, 17);
	}

	@Override
	public void run() {
		// The message is kept so that its what field can be set before each sendMessage call.
		Message msg = obtainMessage();

		WeiboForwardParam param = (WeiboForwardParam) getParam();
		List<Vendor> vendors = param.getVendors();
		StoryId storyId = param.getStoryId();
		MessageId messageId = param.getMessageId();

		// A null or empty list stops here, because a forward needs at least one vendor.
		if (vendors == null || vendors.isEmpty()) {
			msg.what = RequestMsg.MSG_WHAT_NULL;
			sendMessage();
			return;
		}

		WeiboForwardRequest request = null;
		if (messageId != null) {
			request = new WeiboForwardRequest(messageId, vendors);
		} else if (storyId != null) {
			request = new WeiboForwardRequest(storyId, vendors);
		} else {
			msg.what = RequestMsg.MSG_WHAT_NULL;
			sendMessage();
			return;
		}

		try {
			HttpClientManager.getReceiveClient().execute(request);
			msg.what = RequestMsg.MSG_WHAT_OK;
			sendMessage();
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
