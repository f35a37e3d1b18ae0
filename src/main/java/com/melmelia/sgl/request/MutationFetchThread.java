/*
 * Brings local data up to date with the server by fetching change events since the last saved sync
 * id. If no full fetch has happened for this version, it runs a full fetch instead. Events, name
 * cards and stories go to PengYouQuanManager, the new sync id is saved in preferences, and a
 * broadcast announces any non-empty set of changes.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.user.ChangeEventSyncRequest;
import com.soldalor.common.api.user.ChangeEventSyncResponse;
import com.soldalor.common.data.MessageId;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.AppPreferences;

import java.io.IOException;
import java.util.List;

public class MutationFetchThread extends RequestThread {
	public MutationFetchThread(Context context, Handler handler, RequestParam param) {
		super(context, handler, param, 10);
	}

	@Override
	public void executeResult() {

	}

	@Override
	public void run() {
		obtainMessage();
		if (YouquApplication.getInstance().isFullFetchedForVersion()) {
			SharedPreferences prefs = AppPreferences.getPreferences(YouquApplication.getInstance());
			// With no saved id, the request is sent with a null last id.
			String strSyncId = prefs.getString("STR_SYNC_ID", null);
			MessageId lastSyncId = strSyncId != null ? new MessageId(strSyncId) : null;
			ChangeEventSyncRequest req = new ChangeEventSyncRequest(lastSyncId);

			try {
				ChangeEventSyncResponse res = (ChangeEventSyncResponse) HttpClientManager.getReceiveClient()
						.execute(req);
				List changeEvents = res.getChangeEvents();
				PengYouQuanManager.getInstance().applyChangeEvents(changeEvents, res.getNameCards(), res.getStories());
				MessageId syncId = res.getSyncId();
				// A null sync id keeps the previous one, so the next sync starts again from the
				// same point.
				if (syncId != null) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("STR_SYNC_ID", syncId.getId());
					editor.commit();
				}

				sendOKMessage();

				// 广播事件
				if (changeEvents != null && !changeEvents.isEmpty()) {
					Intent intent = new Intent("BROADCAST_MUTATION_FETCH_FINISH");
					mContext.sendBroadcast(intent);
				}

			} catch (ApiException e) {
				sendNetErrMessage(e);
			} catch (IOException e) {
				sendNetErrMessage(e);
			}
		} else {
			// 尚未全量同步，先执行全量获取
			new FullFetchThread(mContext, null, null).run();
			// The full fetch above is started by a direct run call, so it finishes on this thread
			// before this check; the version flag alone decides success.
			if (YouquApplication.getInstance().isFullFetchedForVersion()) {
				sendOKMessage();
			} else {
				sendNetErrMessage(new IOException());
			}
		}
	}
}
