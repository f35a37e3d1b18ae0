package com.melmelia.sgl.manager;

import android.content.SharedPreferences;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.request.HttpClientManager;
import com.soldalor.common.api.status.ClientPreferenceRequest;
import com.soldalor.common.data.ClientPreference;

import java.util.Collections;
import java.util.Map;

/**
 * Local mirror of the user's server-side preferences (ClientPreference), kept in AppPreferences
 * under "CLIENT_PREFERENCE_" + name. A preference not stored reads as its default value. Setters
 * change only the local value; uploadPreference sends one value to the server.
 */
public final class ClientPreferences {

	private static final String KEY_PREFIX = "CLIENT_PREFERENCE_";

	private static ClientPreferences instance = null;

	private ClientPreferences() {
	}

	public static synchronized ClientPreferences getInstance() {
		if (instance == null) {
			instance = new ClientPreferences();
		}
		return instance;
	}

	/**
	 * At sign-out: wipes the stored values.
	 */
	public static synchronized void clearPreferences() {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		for (ClientPreference preference : ClientPreference.values()) {
			editor.remove(KEY_PREFIX + preference.name());
		}
		editor.commit();
		instance = null;
	}

	private static SharedPreferences getSharedPreferences() {
		return AppPreferences.getPreferences(YouquApplication.getInstance());
	}

	private String getValue(ClientPreference preference) {
		return getSharedPreferences().getString(KEY_PREFIX + preference.name(),
				preference.getDefaultValue());
	}

	private void setValue(ClientPreference preference, String value) {
		getSharedPreferences().edit().putString(KEY_PREFIX + preference.name(), value).commit();
	}

	public boolean isTravelMessageEnabled() {
		return !ClientPreference.POST_OFF.equals(getValue(ClientPreference.TRAVEL_MESSAGE));
	}

	public void setTravelMessageEnabled(boolean enabled) {
		setValue(ClientPreference.TRAVEL_MESSAGE,
				enabled ? ClientPreference.POST_FRIENDS : ClientPreference.POST_OFF);
	}

	public boolean isSendOnlyOnWifi() {
		return ClientPreference.TRUE.equals(getValue(ClientPreference.SEND_ONLY_ON_WIFI));
	}

	public void setSendOnlyOnWifi(boolean wifiOnly) {
		setValue(ClientPreference.SEND_ONLY_ON_WIFI,
				wifiOnly ? ClientPreference.TRUE : ClientPreference.FALSE);
	}

	public boolean isAutoUploadContact() {
		return ClientPreference.TRUE.equals(getValue(ClientPreference.AUTO_UPLOAD_CONTACT));
	}

	public void enableAutoUploadContact() {
		setValue(ClientPreference.AUTO_UPLOAD_CONTACT, ClientPreference.TRUE);
	}

	/**
	 * Sends the local value of one preference to the server. Blocks; run it off the main thread.
	 * 
	 * @return true if the server took it
	 */
	public boolean uploadPreference(String key) {
		String value = getValue(ClientPreference.valueOf(key));
		try {
			HttpClientManager.getReceiveClient().execute(
					new ClientPreferenceRequest(Collections.singletonMap(key, value)));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Merges the server's map into the local values; unknown keys and values not accepted are
	 * skipped.
	 */
	public synchronized void updatePreferences(Map<String, String> preferences) {
		if (preferences == null) {
			return;
		}
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		for (ClientPreference preference : ClientPreference.values()) {
			String value = preferences.get(preference.name());
			if (value != null && preference.isAccepted(value)) {
				editor.putString(KEY_PREFIX + preference.name(), value);
			}
		}
		editor.commit();
	}
}
