/*
 * X509TrustManager whose checks return without error for any chain and which reports no accepted
 * issuers, plus a static installer that sets process-wide HttpsURLConnection defaults.
 * installTrustAll sets the default hostname verifier to AcceptAllHostnameVerifier, which passes
 * each check to the platform verifier. It sets the default socket factory from a TLS context
 * initialized with null key and trust managers, so the provider's default trust managers apply and
 * this class is not passed to that context.
 */
package com.melmelia.sgl.manager;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class TrustAllCertificates implements X509TrustManager {
	
	private static final X509Certificate[] NO_CERTIFICATES = new X509Certificate[0];
	private static TrustManager[] trustManagers;

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) {
		// do nothing
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) {
		// do nothing
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return NO_CERTIFICATES;
	}
	
	public static void installTrustAll() {
		HttpsURLConnection.setDefaultHostnameVerifier(new AcceptAllHostnameVerifier());

		SSLContext context = null;
		try {
			context = SSLContext.getInstance("TLS");
			context.init(null, null, new SecureRandom());
		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(context
				.getSocketFactory());
	}
}
