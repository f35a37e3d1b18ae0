/*
 * Returns a string-to-string preference map to the client; the no-argument constructor leaves the
 * map null.
 */
package com.soldalor.common.api.status;

import com.soldalor.common.api.ApiResponse;

import java.util.Map;

public class ClientPreferenceResponse extends ApiResponse {

	/**
	 * A preference key that may appear in the returned map; nothing in this class reads it.
	 */
	public static final String KEY_PROFILE_VISIBILITY = "common.profile.visibility";
	private static final long serialVersionUID = 1L;
	private Map<String, String> preference;

	ClientPreferenceResponse() {
	}

	public ClientPreferenceResponse(Map<String, String> preference) {
		this.preference = preference;
	}

	public Map<String, String> getPreference() {
		return preference;
	}

}
