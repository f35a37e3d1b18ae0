package com.melmelia.sgl.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's main preferences file. The list caches and the send queues keep their own files
 * ("list_caches", "send_messages", "send_replies").
 */
public final class AppPreferences {

	private static final String PREFERENCES_NAME = "sgl_preferences";

	private AppPreferences() {
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}
}
