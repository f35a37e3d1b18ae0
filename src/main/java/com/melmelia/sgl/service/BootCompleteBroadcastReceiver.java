/*
 * Starts LongConnectionService on any broadcast it receives, but only when the application reports
 * a signed-in user.
 */
package com.melmelia.sgl.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmelia.sgl.YouquApplication;

public class BootCompleteBroadcastReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
		if (YouquApplication.getInstance().isSignedIn()) {
			Intent service = new Intent();
			service.setClass(context, LongConnectionService.class);
			context.startService(service);
		}
	}

}
