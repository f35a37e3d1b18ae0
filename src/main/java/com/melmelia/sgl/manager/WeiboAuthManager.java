/*
 * Holds one shared OAuth object and client for Weibo sign-in, plus a QQ login flag persisted under
 * BOOL_IS_QQ_LOGIN in the app preferences. handleCallback copies the verifier and token from the
 * callback URI into the shared OAuth object. requestToken, fetchAccessToken and fetchAccount then
 * pass that object to the client. Each of the three returns a boolean and turns any exception into
 * false. markLoggedIn and logout change the flag and save it at once.
 */
package com.melmelia.sgl.manager;

import android.content.SharedPreferences;
import android.net.Uri;

import com.melmelia.sgl.YouquApplication;
import com.tencent.weibo.beans.Account;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;

public final class WeiboAuthManager {
	private static WeiboAuthManager instance = null;

	private transient OAuth oauth = null;
	private transient OAuthClient oauthClient = null;

	private boolean isQqLogin = false;

	public synchronized static WeiboAuthManager getInstance() {
		if (instance == null) {
			instance = new WeiboAuthManager();

			SharedPreferences sp = AppPreferences.getPreferences(YouquApplication.getInstance());
			instance.isQqLogin = sp.getBoolean("BOOL_IS_QQ_LOGIN", false);

			if (instance.oauth == null) {
				instance.oauth = new OAuth("sgl://weiboAuth");
			}
			instance.oauthClient = new OAuthClient();
		}

		return instance;
	}
	
	private void saveLoginState() {
		SharedPreferences sp = AppPreferences.getPreferences(YouquApplication.getInstance());
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("BOOL_IS_QQ_LOGIN", isQqLogin);
		editor.commit();
	}

	public final void handleCallback(Uri uri) {
		String verifyCode = uri.getQueryParameter("oauth_verifier");
		String token = uri.getQueryParameter("oauth_token");
		oauth.setOauth_verifier(verifyCode);
		oauth.setOauth_token(token);
	}
	
	public final boolean isQqLogin() {
		return isQqLogin;
	}
	
	public final synchronized void markLoggedIn() {
		isQqLogin = true;
		saveLoginState();
	}

	/**
	 * After a successful bind or vendor login: keeps the QQ sign-in state.
	 */
	public final void saveAuthorization() {
		markLoggedIn();
	}
	
	public final void logout() {
		// Token and secret become empty strings rather than null, and the flag is saved as false.
		oauth.setOauth_token("");
		oauth.setOauth_token_secret("");
		isQqLogin = false;
		saveLoginState();
	}
	
	public final OAuth getOAuth() {
		return oauth;
	}
	
	public final boolean requestToken() {
		// error starts at 1, so only a call that returns normally and passes the status check
		// yields true.
		int error = 1;
		try {
			oauthClient.requestToken(oauth);
			error = 0;
		} catch (Exception e) {
			error = 1;
		}
		// status 1 after the request counts as a failure
		if (error == 0 && oauth.getStatus() == 1) {
			error = 1;
		}
		return error == 0;
	}
	public final boolean fetchAccessToken() {
		int error = 1;
		try {
			oauthClient.accessToken(oauth);
			error = 0;
		} catch (Exception e) {
			error = 1;
		}
		// status 2 after the request counts as a failure
		if (error == 0 && oauth.getStatus() == 2) {
			error = 1;
		}
		return error == 0;
	}
	public final boolean fetchAccount() {
		int error = 1;
		try {
			// A null account counts as failure; an account that is found is stored on the shared
			// OAuth object.
			Account account = oauthClient.getAccount(oauth);
			if (account != null) {
				error = 0;
				oauth.setAccount(account);
			}
		} catch (Exception e) {
			error = 1;
		}
		return error == 0;
	}
}
