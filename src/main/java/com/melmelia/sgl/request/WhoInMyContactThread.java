/*
 * Refreshes the users found in the local contacts by uploading the contacts, fetching the
 * in-contact circle and storing its name cards in PengYouQuanManager before signalling success.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.user.GetCircleRequest;
import com.soldalor.common.api.user.GetCircleResponse;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.manager.PengYouQuanManager;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

public class WhoInMyContactThread extends RequestThread {

	public WhoInMyContactThread(Context context, Handler handler, RequestParam param) {
		super(context, handler, param, 21);
	}

	@Override
	public void run() {
		obtainMessage();
		try {
			// Upload the local contacts synchronously before fetching the circle
			UploadLocalContactsThread t = new UploadLocalContactsThread(mContext, null, null);
			// Calling run() directly rather than start() keeps the upload on this thread, so the
			// circle request below starts only once it returns; the upload gets no handler or
			// param.
			t.run();
			GetCircleRequest request = new GetCircleRequest(CircleId.CIRCLE_IN_CONTACT);
			GetCircleResponse result = (GetCircleResponse) HttpClientManager.getReceiveClient().execute(request);
			List<NameCard> out = result.getIfriends();
			
			// The raw Collection cast lets the NameCard list be passed to setOtherFriends.
			PengYouQuanManager.getInstance().setOtherFriends((Collection) out);
			
			sendOKMessage();
		} catch (ApiException e) {
			// Either failure sends the network-error message; the manager's friend list is not
			// changed.
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}

	@Override
	public void executeResult() {
		
	}

}
