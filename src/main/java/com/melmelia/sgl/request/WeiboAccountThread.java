/*
 * Links a social account by the vendor name in WeiboAccountParam, doing all work in run. SINA
 * posts to the URL in mCode and stores the JSON token and uid in SinaSession. QQ goes through
 * WeiboAuthManager in two steps: request a token, then fetch the access token and the account.
 * RENREN gets the URL in mCode with 15-second timeouts and stores the tokens and user details in
 * RenrenSession. On failure, each vendor branch logs out that vendor's session and sends a net
 * error. An unknown vendor name only gets the error.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.data.Vendor;
import com.melmelia.sgl.manager.RenrenSession;
import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.manager.WeiboAuthManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboAccountThread extends RequestThread {

	public static class WeiboException extends Exception {

		private static final long serialVersionUID = 1L;

		WeiboException(String message) {
		}
	}

	public WeiboAccountThread(Context context, Handler uiHandler,
			RequestParam param) {
		super(context, uiHandler, param, 22);
	}

	@Override
	public void run() {
		obtainMessage();

		WeiboAccountParam param = (WeiboAccountParam) getParam();
		String weiboType = param.getWeiboType();
		boolean appendAccount = param.isAdd();
		boolean isRequest = param.isRequestToken();

		boolean ok = false;
		if (weiboType.equals(Vendor.SINA.name())) {
			InputStream inputStream = null;
			BufferedReader reader = null;
			try {
				// The response body is read line by line into one string before it is parsed as
				// JSON.
				URL url = new URL(param.mCode);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestMethod("POST");
				connection.connect();
				inputStream = connection.getInputStream();

				reader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder result = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}
				JSONObject obj = new JSONObject(result.toString());
				// A missing access_token, expires_in or uid makes JSONObject throw. The catch
				// below then leaves ok false, so the session is logged out and a net error is
				// sent.
				String accessToken = (String) obj.get("access_token");
				long expiresTime = obj.getLong("expires_in");
				String uId = obj.getString("uid");

				if (null != accessToken) {
					SinaSession.getInstance().setToken(accessToken,
							expiresTime, uId);
					ok = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream and its reader are each closed on their own, so a failure closing one
				// does not skip the other.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			if (ok) {
				sendEmptyMessage(RequestMsg.MSG_WHAT_WB_ACCESS_TOKEN_OK);
			} else {
				SinaSession.getInstance().logout();
				sendNetErrMessage(new WeiboException(""));
			}
		} else if (weiboType.equals(Vendor.QQ.name())) {
			if (appendAccount) { // 添加关联QQ账号
				// The first call asks for a request token and sends REQUEST_TOKEN_OK. A later call
				// with the verifier fetches the access token, and fetches the account only if that
				// worked.
				if (isRequest) {
					if (WeiboAuthManager.getInstance().requestToken()) {
						sendEmptyMessage(RequestMsg.MSG_WHAT_WB_REQUEST_TOKEN_OK);
					} else {
						WeiboAuthManager.getInstance().logout();
						sendNetErrMessage(new WeiboException(""));
					}
				} else {
					ok = WeiboAuthManager.getInstance().fetchAccessToken();
					if (ok) {
						ok = WeiboAuthManager.getInstance().fetchAccount();
					}
					if (ok) {
						sendEmptyMessage(RequestMsg.MSG_WHAT_WB_ACCESS_TOKEN_OK);
					} else {
						WeiboAuthManager.getInstance().logout();
						sendNetErrMessage(new WeiboException(""));
					}
				}
			}
		} else if (weiboType.equals(Vendor.RENREN.name())) {
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Connection and socket-read timeouts are both 15000 ms, or 15 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);
			DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet get = new HttpGet(param.mCode);
			BufferedReader reader = null;
			String accessToken, refreshToken;
			long expiresTime;
			try {
				HttpResponse response = client.execute(get);
				// A status other than 200 skips parsing and leaves ok false.
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity resEntity = response.getEntity();
					reader = new BufferedReader(new InputStreamReader(
							resEntity.getContent()));
					StringBuffer buffer = new StringBuffer();
					String line = null;
					while ((line = reader.readLine()) != null) {
						buffer.append(line);
					}
					JSONObject obj = new JSONObject(buffer.toString());
					accessToken = (String) obj.get("access_token");
					refreshToken = (String) obj.get("refresh_token");
					expiresTime = obj.getLong("expires_in");
					String uId = null;
					String name = null;
					String url = null;
					// The user block has its own try with an empty catch. A missing or malformed
					// field stops the parse but still lets the tokens be saved, with uId, name and
					// url left at whatever was read before the failure.
					try {
						JSONObject user = obj.getJSONObject("user");
						if (user != null) {
							uId = String.valueOf(user.getLong("id"));
							name = String.valueOf(user.getString("name"));
							JSONArray avatarArray = user.getJSONArray("avatar");
							if (avatarArray != null && avatarArray.length() > 0) {
								int avatarArrayLen = avatarArray.length();
								// Takes the url of the first entry whose type is "avatar". If
								// there is none, url stays null.
								for (int i = 0; i < avatarArrayLen; i++) {
									JSONObject avatar = avatarArray
											.getJSONObject(i);
									String type = avatar.getString("type");
									if (type != null && type.equals("avatar")) {
										url = avatar.getString("url");
										break;
									}
								}
							}
						}
					} catch (Exception e) {
					}
					if (null != accessToken && null != refreshToken) {
						RenrenSession.getInstance().setToken(accessToken,
								refreshToken, expiresTime, uId);
						RenrenSession.getInstance().setUser(name, url);
						ok = true;
					}
				}
			} catch (Exception e) {
				ok = false;
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
				// Done in finally so the client's connections are released on success, on non-200
				// replies and on exceptions.
				client.getConnectionManager().shutdown();
			}
			if (ok) {
				sendEmptyMessage(RequestMsg.MSG_WHAT_WB_ACCESS_TOKEN_OK);
			} else {
				RenrenSession.getInstance().logout();
				sendNetErrMessage(new WeiboException(""));
			}
		} else {
			sendNetErrMessage(new WeiboException(""));
		}
	}

	@Override
	public void executeResult() {
	}
}
