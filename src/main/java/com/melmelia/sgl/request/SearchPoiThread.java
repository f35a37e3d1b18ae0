/*
 * Runs a point-of-interest search on a worker thread for the param's geo point and keywords. It
 * stores the results in the shared result and reports either success or a network error through
 * the handler.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.geo.SearchPoiRequest;
import com.soldalor.common.api.geo.SearchPoiResponse;

import java.io.IOException;

public class SearchPoiThread extends RequestThread {

	public SearchPoiThread(Context context, Handler handler,
			RequestParam requestParam) {
		super(context, handler, requestParam, 32);
	}

	@Override
	public void executeResult() {
	}

	@Override
	public void run() {
		obtainMessage();

		SearchPoiParam param = (SearchPoiParam) getParam();
		SearchPoiRequest request = new SearchPoiRequest(param.mGeoPoint, false,
				param.mKeywords);

		try {
			SearchPoiResponse response = (SearchPoiResponse) HttpClientManager.getReceiveClient().execute(
					request);
			
			// The result list is carried as the attachment. An ApiException or IOException skips
			// this and sends a net-error message instead.
			mResult.mAttachment  = response.getResults();
			sendOKMessage();
		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}
}
