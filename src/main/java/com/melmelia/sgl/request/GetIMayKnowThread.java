/*
 * Loads two circles one after the other. The known circle goes to setFriendList and the in-contact
 * circle to setOtherFriends on the friend manager. Both requests share one try block, so if the
 * second one fails, the first circle stays stored and a network error is reported instead of
 * success.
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

public class GetIMayKnowThread extends RequestThread {
	public GetIMayKnowThread(Context context, Handler handler,
			RequestParam param) {
		super(context, handler, param, 20);
	}

	@Override
	public void executeResult() {

	}

	@Override
	public void run() {
		obtainMessage();
		try {
			GetCircleRequest req = new GetCircleRequest(CircleId.CIRCLE_KNOWN);
			GetCircleResponse resp = (GetCircleResponse) HttpClientManager
					.getReceiveClient().execute(req);
			List<NameCard> nList = resp.getIfriends();
			// The raw Collection cast hands the NameCard list on unchecked.
			PengYouQuanManager.getInstance().setFriendList((Collection) nList);

			req = new GetCircleRequest(CircleId.CIRCLE_IN_CONTACT);
			resp = (GetCircleResponse) HttpClientManager.getReceiveClient()
					.execute(req);
			nList = resp.getIfriends();
			PengYouQuanManager.getInstance().setOtherFriends((Collection) nList);
			sendOKMessage();
		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}

}
