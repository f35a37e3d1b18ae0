/*
 * Downloads the client preference map from the server and passes it to the ClientPreferences
 * singleton through updatePreferences, then reports success.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.status.ClientPreferenceRequest;
import com.soldalor.common.api.status.ClientPreferenceResponse;
import com.melmelia.sgl.manager.ClientPreferences;

import java.util.Map;

public class GetClientPreferenceThread extends RequestThread{

	public GetClientPreferenceThread(Context context, Handler handler,
			RequestParam param) {
		super(context, handler, param, 42);
	}

	@Override
	public void executeResult() {
	}

	@Override
	public void run() {
		obtainMessage();
		ClientPreferenceRequest req = new ClientPreferenceRequest(null);
		try {
			ClientPreferenceResponse resp = (ClientPreferenceResponse) HttpClientManager
					.getReceiveClient().execute(req);
			Map<String, String> preference = resp.getPreference();
			ClientPreferences.getInstance().updatePreferences(preference);
			sendOKMessage();
		} catch (Exception e) {
			sendNetErrMessage(e);
		}
	}

}
