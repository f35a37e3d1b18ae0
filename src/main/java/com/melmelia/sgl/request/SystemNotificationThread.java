/*
 * Polls the server for system notifications and acts on each type in the batch. It resumes from
 * the last sync id saved in shared preferences. Upgrade notices update the stored latest version
 * and the new-version flag. Message and logout notices open dialog activities. Config and
 * preference notices queue further request threads. Any exception ends the pass with a
 * network-error message.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.soldalor.common.api.status.SystemNotificationRequest;
import com.soldalor.common.api.status.SystemNotificationResponse;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.SystemNotification;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.dialog.ExitDialogActivity;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.service.LongConnectionService;

import java.util.List;

public class SystemNotificationThread extends RequestThread {

	public SystemNotificationThread(Context context, Handler handler,
			RequestParam param) {
		super(context, handler, param, 41);
	}

	@Override
	public void executeResult() {

	}

	@Override
	public void run() {
		obtainMessage();
		SystemNotificationRequest request = new SystemNotificationRequest();
		SharedPreferences preference = AppPreferences
		.getPreferences(YouquApplication.getInstance());
		// On the first poll no id is stored, so the request is sent without a last sync id.
		String sysNotificationSyncId = preference.getString(
				"STR_SYSTEM_NOTIFICATION_SYNC_ID", null);

		if (sysNotificationSyncId != null) {
			request.setLastSyncId(new MessageId(sysNotificationSyncId));
		}
		try {
			SystemNotificationResponse response = (SystemNotificationResponse) HttpClientManager
					.getReceiveClient().execute(request);
			MessageId lastId = response.getLastId();
			// The new sync id is saved before the notifications are handled, so the next poll
			// starts after this batch even if handling fails.
			if (lastId != null) {
				SharedPreferences.Editor edit = preference.edit();
				edit.putString("STR_SYSTEM_NOTIFICATION_SYNC_ID",
						lastId.getId());
				edit.commit();
			}
			List<SystemNotification> notifications = response
					.getSystemNotifications();
			if (notifications == null || notifications.isEmpty()) {
				sendOKMessage();
				return;
			}
			String latestVersion = null;
			for (SystemNotification notification : notifications) {
				switch (notification.getType()) {
				case UPGRADE:
					latestVersion = notification.getNewClientVersion();
					// Only version strings starting with "A" are handled; the prefix is removed
					// before storing and comparing, so "A2.3" is stored as "2.3". A positive
					// compareVersion result sets the new-version flag and any other result clears
					// it.
					if(latestVersion!=null&&latestVersion.startsWith("A")){
						latestVersion = latestVersion.substring(1);
						SharedPreferences.Editor edit = AppPreferences.getPreferences(mContext).edit();
						edit.putString("STR_LATEST_CLIENT_VERSION", latestVersion);
						edit.commit();
						int diff = YouquApplication.compareVersion(latestVersion);
						if(diff>0){
							LongConnectionService.getStatus().setNewVersion(true);
						}else{
							LongConnectionService.getStatus().setNewVersion(false);
						}
					}
					break;
				case MESSAGE:
					if(notification.getContent()!=null){					
						// A failure to start the dialog is swallowed so that the remaining
						// notifications are still processed.
						try{
							Intent i = new Intent(YouquApplication.getInstance(),DialogActivity.class);
							i.putExtra("INT_DLG_NORMAL_CONTENT", notification.getContent());
							YouquApplication.getInstance().startActivity(i);
						}catch(Exception e){}
					}
					break;
				case LOGOUT:
					try{
						Intent i = new Intent(YouquApplication.getInstance(),ExitDialogActivity.class);
						YouquApplication.getInstance().startActivity(i);
					}catch(Exception e){}
					break;
				case CONFIG:
					// The follow-up threads run with a null handler and null parameter, and this
					// thread does not wait for them.
					RequestPool.execute(new InitThread(YouquApplication
							.getInstance(), null, null));
					break;
				case PREFERENCE:
					RequestPool.execute(new GetClientPreferenceThread(
							YouquApplication.getInstance(), null, null));
					break;

				}
			}
			sendOKMessage();
		} catch (Exception e) {
			sendNetErrMessage(e);
		}
	}

}
