/*
 * Keeps one Sina Weibo session per process. The first getInstance call loads the login flag,
 * token, expiry and user id from AppPreferences. login and logout write all four back through
 * save. setToken changes only memory, so a new token is persisted only when saveAuthorization or
 * login follows it. Both URL builders read the sgl.server system property and fall back to the
 * default Weibo API host when it is unset.
 */
package com.melmelia.sgl.manager;

import android.content.SharedPreferences;
import android.net.Uri;

import com.melmelia.sgl.YouquApplication;

/**
 * The app's own Sina Weibo OAuth2 session: the token of the bound account and whether the signed-in
 * user has Sina bound. The flag is kept in AppPreferences like WeiboAuthManager's QQ flag; the token
 * is persisted by saveAuthorization once a bind or vendor login has succeeded.
 */
public final class SinaSession {
	public static final String CLIENT_ID = "sgl-sina-client";
	public static final String CLIENT_SECRET = "sgl-sina-secret";
	private static final String REDIRECT_URI = "http://www.app-host.example/oauth/sina/login_success.html";

	private static SinaSession instance = null;

	private boolean isLoggedIn = false;
	private String accessToken = null;
	private long expiresAt = 0L;
	private String userId = null;

	private SinaSession() {
	}

	/**
	 * Static synchronized, so concurrent first calls create and load a single instance. Later
	 * calls return the cached object without rereading preferences.
	 */
	public synchronized static SinaSession getInstance() {
		if (instance == null) {
			instance = new SinaSession();
			SharedPreferences sp = AppPreferences.getPreferences(YouquApplication.getInstance());
			instance.isLoggedIn = sp.getBoolean("BOOL_IS_SINA_LOGIN", false);
			instance.accessToken = sp.getString("STR_SINA_ACCESS_TOKEN", null);
			instance.expiresAt = sp.getLong("LONG_SINA_EXPIRES_AT", 0L);
			instance.userId = sp.getString("STR_SINA_USER_ID", null);
		}
		return instance;
	}

	public static String getRedirectUri() {
		return REDIRECT_URI;
	}

	/**
	 * The access-token URL for an authorization code; WeiboAccountThread POSTs it.
	 */
	public static String buildTokenRequest(String code) {
		// Every value goes through appendQueryParameter, so the code and the redirect URI are
		// percent-encoded. The token path is appended to whichever host the sgl.server property
		// names.
		return Uri.parse(System.getProperty("sgl.server", "https://api.weibo.com") + "/oauth2/access_token").buildUpon()
				.appendQueryParameter("client_id", CLIENT_ID)
				.appendQueryParameter("client_secret", CLIENT_SECRET)
				.appendQueryParameter("grant_type", "authorization_code")
				.appendQueryParameter("redirect_uri", REDIRECT_URI)
				.appendQueryParameter("code", code).build().toString();
	}

	public String getAuthorizeUrl() {
		return Uri.parse(System.getProperty("sgl.server", "https://api.weibo.com") + "/oauth2/authorize").buildUpon()
				.appendQueryParameter("client_id", CLIENT_ID)
				.appendQueryParameter("redirect_uri", REDIRECT_URI)
				.appendQueryParameter("response_type", "code")
				.appendQueryParameter("display", "mobile").build().toString();
	}

	public boolean isLoggedIn() {
		return isLoggedIn;
	}

	public synchronized void login() {
		isLoggedIn = true;
		save();
	}

	/**
	 * Clears the token fields as well as the flag before saving, so the next process that loads
	 * this session starts with no token.
	 */
	public synchronized void logout() {
		isLoggedIn = false;
		accessToken = null;
		expiresAt = 0L;
		userId = null;
		save();
	}

	public String getUserId() {
		return userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * The expires_in seconds the token came with.
	 */
	public long getExpiresAt() {
		return expiresAt;
	}

	/**
	 * Memory only; nothing reaches preferences until save runs through login, logout or
	 * saveAuthorization. expiresIn is stored as given, not added to the current time.
	 */
	public synchronized void setToken(String accessToken, long expiresIn, String uid) {
		this.accessToken = accessToken;
		this.expiresAt = expiresIn;
		this.userId = uid;
	}

	public void saveAuthorization() {
		login();
	}

	/**
	 * Writes the same four keys that getInstance reads, in one editor. commit writes synchronously
	 * on the calling thread.
	 */
	private void save() {
		SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
		editor.putBoolean("BOOL_IS_SINA_LOGIN", isLoggedIn);
		editor.putString("STR_SINA_ACCESS_TOKEN", accessToken);
		editor.putLong("LONG_SINA_EXPIRES_AT", expiresAt);
		editor.putString("STR_SINA_USER_ID", userId);
		editor.commit();
	}
}
