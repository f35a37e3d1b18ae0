/*
 * Performs the init handshake on the calling thread. It builds an InitRequest from the user's own
 * id if known, the last config sync id and the saved or newly created device profile, then sends
 * it on the receive client. A failed try advances the init-server index and tries again. On
 * success it stores the server list and config sync id, records the latest client version and
 * new-version flag, and broadcasts BROADCAST_INITED_FROM_SERVER.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ApiServerType;
import com.soldalor.common.api.status.InitRequest;
import com.soldalor.common.api.status.InitResponse;
import com.soldalor.common.api.status.SyncStatusRequest.SyncType;
import com.soldalor.common.data.DeviceProfile;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.service.LongConnectionService;

import java.io.IOException;
import java.util.List;

public class InitThread extends RequestThread {

	public InitThread(Context context, Handler handler, RequestParam param) {
		super(context, handler, param, 19);
	}

	@Override
	public void executeResult() {
	}

	@Override
	public void run() {
		MessageId messageId = LongConnectionService.getLastSyncMessageId(SyncType.CONFIG);
		PengYouQuanManager pm = PengYouQuanManager.getInstance();
		NameCard nameCard = pm.getMyNameCard();
		IfriendId ifriendId = nameCard == null ? null : nameCard.getId();
		// A profile created here is not saved; only a later saveDeviceProfile call persists it.
		DeviceProfile deviceProfile = HttpClientManager.getDeviceProfile();
		if (deviceProfile == null) {
			deviceProfile = HttpClientManager.createDeviceProfile();
		}

		final String clientVersion = "A2.1.3";
		InitRequest request = new InitRequest(ifriendId, clientVersion);
		request.setLastSyncId(messageId);
		request.setDeviceProfile(deviceProfile);

		List<String> initUrls = null;
		switch (YouquApplication.getServerType()) {
		case CANARY:
			initUrls = ApiServerType.CANARY.getDefaultServerUrls();
			break;
		case DEV:
			initUrls = ApiServerType.DEV.getDefaultServerUrls();
			break;
		case PROD:
		default:
			initUrls = ApiServerType.PROD.getDefaultServerUrls();
			break;
		}

		// one attempt per default init server, moving to the next one on failure
		int tm = initUrls.size();
		// With three default URLs, for example, there are at most three tries. Only ApiException
		// and IOException are retried; any other exception ends the thread without a broadcast.
		while (tm > 0) {
			try {
				InitResponse response = (InitResponse) HttpClientManager.getReceiveClient().execute(request);
				List<String> serverList = response.getApiServers();
				if (serverList != null && !serverList.isEmpty()) {
					StringBuilder buf = new StringBuilder();
					for (String url : serverList) {
						buf.append("serverlist=").append(url);
					}
					// Replaces the saved host list and switches the current API host to its
					// current entry.
					HttpClientManager.setHostUrls(mContext, serverList);
				}
				// Stored so that the next init reports this config sync position.
				messageId = response.getLastSyncId();
				LongConnectionService.setLastSyncMessageId(SyncType.CONFIG, messageId);

				response.getClientConfig().isCollectStats();

				String versions = response.getLatestClientVersion();
				// A version is expected as "A" followed by the number, for example "A2.2.0" is
				// stored as "2.2.0". Anything else, null included, removes the stored version info
				// and clears the new-version flag.
				if (versions == null || !versions.startsWith("A")) {
					SharedPreferences prefs = AppPreferences.getPreferences(mContext);
					SharedPreferences.Editor editor = prefs.edit();
					editor.remove("STR_LATEST_CLIENT_VERSION");
					editor.remove("STR_LATEST_CLIENT_VERSION_INFO");
					editor.commit();
					LongConnectionService.getStatus().setNewVersion(false);
				} else {
					String info = response.getUpgradeNotification();
					versions = versions.substring(1);
					SharedPreferences prefs = AppPreferences.getPreferences(mContext);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("STR_LATEST_CLIENT_VERSION", versions);
					editor.putString("STR_LATEST_CLIENT_VERSION_INFO", info);
					editor.commit();
					// The new-version flag is set only when compareVersion returns a positive
					// value; zero or negative clears it.
					int diff = YouquApplication.compareVersion(versions);
					if (diff > 0) {
						LongConnectionService.getStatus().setNewVersion(true);
					} else {
						LongConnectionService.getStatus().setNewVersion(false);
					}
				}
				// Sent only after a successful response; if every try fails, no broadcast goes
				// out.
				Intent intent = new Intent("BROADCAST_INITED_FROM_SERVER");
				mContext.sendBroadcast(intent);
				break;
			} catch (ApiException e) {
				--tm;
				HttpClientManager.nextInitServerUrl();
			} catch (IOException e) {
				--tm;
				HttpClientManager.nextInitServerUrl();
			}
		}
	}
}
