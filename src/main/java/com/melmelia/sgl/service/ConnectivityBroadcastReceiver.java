/*
 * On every received broadcast, marks the shared HTTP client for recreation and resets the topic
 * sender's connection check.
 */
package com.melmelia.sgl.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.request.HttpClientManager;

public class ConnectivityBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		HttpClientManager.setNeedRecreateHttpClient();
		SendTopicManager.resetConnectionCheck();
	}
}
