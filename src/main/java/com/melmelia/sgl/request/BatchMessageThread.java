/*
 * Requests a batch for a story with a given size and hands the returned batch id to the handler as
 * the result attachment. executeResult does nothing, so no cache is touched.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.message.BatchMessageRequest;
import com.soldalor.common.api.message.BatchMessageResponse;

import java.io.IOException;

public class BatchMessageThread extends RequestThread {

	public BatchMessageThread(Context context, Handler handler, RequestParam param) {
		
		super(context, handler, param, 44);
	}

	@Override
	public void executeResult() {

	}

	@Override
	public void run() {

		super.obtainMessage();
		
		BatchMessageParam param = (BatchMessageParam) super.getParam();
		
		BatchMessageRequest request = new BatchMessageRequest();
		request.setStoryId(param.storyId);
		request.setSize(param.size);
		
		try {
			BatchMessageResponse response = (BatchMessageResponse) HttpClientManager.getReceiveClient()
					.execute(request);
			
			mResult.mAttachment = response.getBatchId();
			
			sendOKMessage();
		} catch (ApiException e) {
			// Both API and I/O failures are replaced with a new BatchMessageException that carries
			// no cause. Receivers therefore see a single exception type, and the original error is
			// not passed on.
			sendNetErrMessage(new BatchMessageException());
		} catch (IOException e) {
			sendNetErrMessage(new BatchMessageException());
		}
	}
	
	public static class BatchMessageException extends Exception {
		
		private static final long serialVersionUID = 1L;
	}
}
