/*
 * Resolves the parameter's geo points to POI data with one GetAddressPoiRequest and returns the
 * response's POIs to the caller as the result attachment before it reports success. API and IO
 * failures are reported as network errors.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.geo.GetAddressPoiRequest;
import com.soldalor.common.api.geo.GetAddressPoiResponse;

import java.io.IOException;

public class GetAddressPoiThread extends RequestThread {

	public GetAddressPoiThread(Context context, Handler handler,
			RequestParam param) {
		super(context, handler, param, 34);
	}

	@Override
	public void run() {
		obtainMessage();
		GetAddressPoiParam p = (GetAddressPoiParam) getParam();
		GetAddressPoiRequest req = new GetAddressPoiRequest(p.geoPoints, false);
		try {
			GetAddressPoiResponse resp = (GetAddressPoiResponse) HttpClientManager
					.getReceiveClient().execute(req);
			// The result goes back through mResult, not through a shared manager, so the handler
			// must read it from the attachment.
			mResult.mAttachment = resp.getPois();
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
