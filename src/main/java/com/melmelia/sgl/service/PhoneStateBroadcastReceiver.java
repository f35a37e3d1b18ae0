/*
 * Pauses music playback through MusicManager for every broadcast this receiver gets, whatever the
 * intent's action.
 */
package com.melmelia.sgl.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmelia.sgl.manager.MusicManager;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String logMessage = "PhoneStateBroadcastReceiver onReceive intent=" + intent.getAction();
		MusicManager.getInstance().pause();
	}
}
