/*
 * Holds one Renren OAuth2 session as a lazily created singleton whose fields mirror keys in
 * AppPreferences. getInstance loads every field once; setToken and setUser change only memory, and
 * nothing reaches storage until login, saveAuthorization or logout calls save, which writes all
 * seven fields together. For a bind, then, setToken and setUser come first and saveAuthorization
 * last. Both URL builders take their host from the sgl.server system property, falling back to the
 * Renren graph host.
 */
package com.melmelia.sgl.manager;

import android.content.SharedPreferences;
import android.net.Uri;

import com.melmelia.sgl.YouquApplication;

/**
 * The app's own Renren OAuth2 session: tokens and user of the bound account and whether the
 * signed-in user has Renren bound. The flag is kept in AppPreferences like WeiboAuthManager's QQ
 * flag; the tokens are persisted by saveAuthorization once a bind or vendor login has succeeded.
 */
public final class RenrenSession {
	public static final String CLIENT_ID = "sgl-renren-client";
	public static final String CLIENT_SECRET = "sgl-renren-secret";
	public static final String SCOPE = "publish_feed,read_user_status,status_update";
	private static final String REDIRECT_URI = "http://www.app-host.example/oauth/renren/login_success.html";

	/**
	 * Created on the first getInstance call and kept for the life of the process; logout clears
	 * its fields but not the instance.
	 */
	private static RenrenSession instance = null;

	private boolean isLoggedIn = false;
	private String accessToken = null;
	private String refreshToken = null;
	private long expiresAt = 0L;
	private String userId = null;
	private String userName = null;
	private String avatarUrl = null;

	private RenrenSession() {
	}

	public synchronized static RenrenSession getInstance() {
		if (instance == null) {
			instance = new RenrenSession();
			// Missing keys fall back to false, null and 0, the same state logout writes.
			SharedPreferences sp = AppPreferences.getPreferences(YouquApplication.getInstance());
			instance.isLoggedIn = sp.getBoolean("BOOL_IS_RENREN_LOGIN", false);
			instance.accessToken = sp.getString("STR_RENREN_ACCESS_TOKEN", null);
			instance.refreshToken = sp.getString("STR_RENREN_REFRESH_TOKEN", null);
			instance.expiresAt = sp.getLong("LONG_RENREN_EXPIRES_AT", 0L);
			instance.userId = sp.getString("STR_RENREN_USER_ID", null);
			instance.userName = sp.getString("STR_RENREN_USER_NAME", null);
			instance.avatarUrl = sp.getString("STR_RENREN_AVATAR_URL", null);
		}
		return instance;
	}

	/**
	 * The access-token URL for an authorization code; WeiboAccountThread GETs it.
	 */
	public static String getTokenUrl(String code) {
		// Uri.Builder percent-encodes each query value, so the code can be passed in as received.
		return Uri.parse(System.getProperty("sgl.server", "https://graph.renren.com") + "/oauth/token").buildUpon()
				.appendQueryParameter("grant_type", "authorization_code")
				.appendQueryParameter("client_id", CLIENT_ID)
				.appendQueryParameter("client_secret", CLIENT_SECRET)
				.appendQueryParameter("redirect_uri", REDIRECT_URI)
				.appendQueryParameter("code", code).build().toString();
	}

	public String getAuthorizeUrl() {
		// Asks for a code response with the touch display and the SCOPE permissions; that code is
		// later handed to getTokenUrl.
		return Uri.parse(System.getProperty("sgl.server", "https://graph.renren.com") + "/oauth/authorize").buildUpon()
				.appendQueryParameter("client_id", CLIENT_ID)
				.appendQueryParameter("redirect_uri", REDIRECT_URI)
				.appendQueryParameter("response_type", "code")
				.appendQueryParameter("display", "touch")
				.appendQueryParameter("scope", SCOPE).build().toString();
	}

	public boolean isLoggedIn() {
		return isLoggedIn;
	}

	/**
	 * Sets the flag and persists it together with whatever tokens and user data are in memory at
	 * that moment.
	 */
	public synchronized void login() {
		isLoggedIn = true;
		save();
	}

	/**
	 * Clears every field in memory first, then writes that cleared state over the stored keys.
	 */
	public synchronized void logout() {
		isLoggedIn = false;
		accessToken = null;
		refreshToken = null;
		expiresAt = 0L;
		userId = null;
		userName = null;
		avatarUrl = null;
		save();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	/**
	 * The expires_in seconds the token came with.
	 */
	public long getExpiresAt() {
		return expiresAt;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	/**
	 * None of these values is stored until the next save from login, saveAuthorization or logout.
	 */
	public synchronized void setToken(String accessToken, String refreshToken, long expiresIn, String uid) {
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		// Kept exactly as passed, not turned into a timestamp.
		this.expiresAt = expiresIn;
		this.userId = uid;
	}

	/**
	 * Like setToken, this changes memory only.
	 */
	public synchronized void setUser(String name, String avatarUrl) {
		this.userName = name;
		this.avatarUrl = avatarUrl;
	}

	public void saveAuthorization() {
		login();
	}

	/**
	 * All fields go into one editor and one commit, so the stored keys are replaced together
	 * rather than one at a time.
	 */
	private void save() {
		SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
		editor.putBoolean("BOOL_IS_RENREN_LOGIN", isLoggedIn);
		editor.putString("STR_RENREN_ACCESS_TOKEN", accessToken);
		editor.putString("STR_RENREN_REFRESH_TOKEN", refreshToken);
		editor.putLong("LONG_RENREN_EXPIRES_AT", expiresAt);
		editor.putString("STR_RENREN_USER_ID", userId);
		editor.putString("STR_RENREN_USER_NAME", userName);
		editor.putString("STR_RENREN_AVATAR_URL", avatarUrl);
		editor.commit();
	}
}
