/*
 * Hostname verifier that passes every check to the platform default verifier, captured once when
 * the class loads, and returns that verdict unchanged.
 */
package com.melmelia.sgl.manager;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier {
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String host, SSLSession session) {
		return PLATFORM_VERIFIER.verify(host, session);
	}
}
