package com.tencent.weibo.utils;

import com.tencent.weibo.beans.Account;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.obj.AccountObj;
import com.tencent.weibo.obj.GsonManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Tencent (QQ) Weibo Java SDK's com.tencent.weibo.utils.OAuthClient (not on Maven
 * Central): a small OAuth 1.0a client (HMAC-SHA1 signed GETs) for the three steps the app takes:
 * request token, access token and the user's account. The host is taken from the system property
 * "sgl.qq.host", else "sgl.server" (the app's local server), else {@link #host}; a local stand-in
 * server answers /cgi-bin/request_token, /cgi-bin/access_token and /api/user/info.
 */
public class OAuthClient {

	/** Used when neither sgl.qq.host nor sgl.server is set. */
	public static String host = "http://127.0.0.1:8080";
	public static String consumerKey = "sgl-app-key";
	public static String consumerSecret = "sgl-app-secret";

	private static final SecureRandom RANDOM = new SecureRandom();

	public OAuthClient() {
	}

	static String baseUrl() {
		String h = System.getProperty("sgl.qq.host", System.getProperty("sgl.server", host));
		return h.endsWith("/") ? h.substring(0, h.length() - 1) : h;
	}

	/**
	 * Gets an unauthorized request token; status 1 when it fails.
	 */
	public OAuth requestToken(OAuth oauth) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("oauth_callback", oauth.getOauth_callback());
		Map<String, String> reply = null;
		try {
			reply = parseQuery(get(baseUrl() + "/cgi-bin/request_token", params, null));
		} finally {
			if (reply == null || reply.get("oauth_token") == null) {
				oauth.setStatus(1);
			}
		}
		oauth.setOauth_token(reply.get("oauth_token"));
		oauth.setOauth_token_secret(reply.get("oauth_token_secret"));
		oauth.setStatus(0);
		return oauth;
	}

	/**
	 * Trades the authorized request token and verifier for an access token; status 2 when it fails.
	 */
	public OAuth accessToken(OAuth oauth) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("oauth_token", oauth.getOauth_token());
		params.put("oauth_verifier", oauth.getOauth_verifier());
		Map<String, String> reply = null;
		try {
			reply = parseQuery(get(baseUrl() + "/cgi-bin/access_token", params,
					oauth.getOauth_token_secret()));
		} finally {
			if (reply == null || reply.get("oauth_token") == null) {
				oauth.setStatus(2);
			}
		}
		oauth.setOauth_token(reply.get("oauth_token"));
		oauth.setOauth_token_secret(reply.get("oauth_token_secret"));
		oauth.setStatus(0);
		return oauth;
	}

	/**
	 * The signed-in user's account, or null when the reply reports an error.
	 */
	public Account getAccount(OAuth oauth) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("oauth_token", oauth.getOauth_token());
		params.put("format", "json");
		String json = get(baseUrl() + "/api/user/info", params, oauth.getOauth_token_secret());
		AccountObj obj = GsonManager.getInstance().fromGson(json, AccountObj.class);
		return obj != null && obj.ret == 0 ? obj.data : null;
	}

	private String get(String url, Map<String, String> params, String tokenSecret) throws Exception {
		Map<String, String> all = new TreeMap<String, String>(params);
		all.put("oauth_consumer_key", consumerKey);
		all.put("oauth_signature_method", "HMAC-SHA1");
		all.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
		all.put("oauth_nonce", Long.toHexString(RANDOM.nextLong()));
		all.put("oauth_version", "1.0");
		String query = toQuery(all);
		String base = "GET&" + encode(url) + "&" + encode(query);
		String key = encode(consumerSecret) + "&" + encode(tokenSecret == null ? "" : tokenSecret);
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		String signature = java.util.Base64.getEncoder().encodeToString(
				mac.doFinal(base.getBytes("UTF-8")));
		HttpURLConnection conn = (HttpURLConnection) new URL(url + "?" + query
				+ "&oauth_signature=" + encode(signature)).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** RFC 3986 percent-encoding, as OAuth 1.0a signs with. */
	static String encode(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20").replace("*", "%2A")
				.replace("%7E", "~");
	}

	private static String toQuery(Map<String, String> sorted) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	private static Map<String, String> parseQuery(String body) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.trim().split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
						URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return map;
	}
}
