/*
 * Sends one request to add a custom POI at the parameter's location with its description, using
 * the shared receive client, and reports the outcome through the handler. On success the POI from
 * the response becomes the result attachment before the OK message is sent. API and I/O failures
 * both go to sendNetErrMessage.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.geo.AddCustomPoiRequest;
import com.soldalor.common.api.geo.AddCustomPoiResponse;

import java.io.IOException;

public class AddCustomPoiThread extends RequestThread {
	
	public AddCustomPoiThread(Context context, Handler handler, RequestParam param) {
		
		super(context, handler, param, 33);
	}

	@Override
	public void executeResult() {
		
		// The POI is not saved
	}

	@Override
	public void run() {
		
		super.obtainMessage();

		AddCustomPoiParam param = (AddCustomPoiParam) super.getParam();
		
		// The middle constructor argument is fixed to false for every request built here.
		AddCustomPoiRequest request = new AddCustomPoiRequest(
				param.mGeoPoint, false, param.mDescription);
		try {
			AddCustomPoiResponse response = (AddCustomPoiResponse) HttpClientManager.getReceiveClient()
					.execute(request);
			
			mResult.mAttachment = response.getPoi();
			
			sendOKMessage();
		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}
}
