package com.melmelia.sgl.manager;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reads the parameters of a callback URL such as rrconnect://success?code=... into a Bundle.
 */
public final class UrlParamUtil {

	private UrlParamUtil() {
	}

	/**
	 * Parameters of the query and of the fragment, URL-decoded. Never returns null.
	 */
	public static Bundle parseUrlParams(String url) {
		Bundle params = new Bundle();
		int start = url.indexOf('?');
		if (start < 0) {
			start = url.indexOf('#');
		}
		if (start < 0) {
			return params;
		}
		for (String pair : url.substring(start + 1).split("[&#]")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			params.putString(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
		}
		return params;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
