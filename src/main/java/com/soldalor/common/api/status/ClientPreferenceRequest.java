/*
 * Carries a client's string-to-string preference map to the server; the package-private
 * no-argument constructor leaves the map null.
 */
package com.soldalor.common.api.status;

import com.soldalor.common.api.ApiRequest;

import java.util.Map;

public class ClientPreferenceRequest extends ApiRequest {

	private static final long serialVersionUID = 1L;
	private Map<String, String> preference;

	ClientPreferenceRequest() {
	}

	public ClientPreferenceRequest(Map<String, String> preference) {
		this.preference = preference;
	}

	public Map<String, String> getPreference() {
		return preference;
	}

}
