/*
 * Runs on the caller's thread. It takes the access token from SinaSession and the uid from the
 * parameter, then GETs users/show from the sgl.server host or the default Weibo host. The JSON
 * reply is parsed into a SinaWeiboUerInfo and reported with sendOKMessage. Any failure, from
 * connecting to parsing, is reported as a network error.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.request.WeiboAccountThread.WeiboException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches the public profile of the bound Sina Weibo user (users/show) with the session's token;
 * the result's attachment is a SinaWeiboUerInfo.
 */
public class SinaWeiboUserInfoThread extends RequestThread {

	/**
	 * Field names as in Sina's users/show reply.
	 */
	public static class SinaWeiboUerInfo {
		public String id;
		public String screen_name;
		public String avatar_large;
	}

	public SinaWeiboUserInfoThread(Context context, Handler handler, RequestParam param) {
		super(context, handler, param, 23);
	}

	@Override
	public void run() {
		obtainMessage();
		SinaWeiboUserInfoParam param = (SinaWeiboUserInfoParam) getParam();
		BufferedReader reader = null;
		try {
			String url = Uri.parse(System.getProperty("sgl.server", "https://api.weibo.com") + "/2/users/show.json").buildUpon()
					.appendQueryParameter("access_token", SinaSession.getInstance().getAccessToken())
					.appendQueryParameter("uid", param.getSinaUserId()).build().toString();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder result = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
			JSONObject obj = new JSONObject(result.toString());
			SinaWeiboUerInfo info = new SinaWeiboUerInfo();
			// Prefers the string idstr and falls back to id, which optString turns into its string
			// form. Fields missing from the reply stay null.
			info.id = obj.optString("idstr", obj.optString("id", null));
			info.screen_name = obj.optString("screen_name", null);
			info.avatar_large = obj.optString("avatar_large", null);
			mResult.mAttachment = info;
			sendOKMessage();
		} catch (Exception e) {
			// Every exception ends here with an empty-message WeiboException. That includes an
			// error status raised by getInputStream and malformed JSON.
			sendNetErrMessage(new WeiboException(""));
		} finally {
			// Close errors are ignored so they cannot replace the result already sent.
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Does nothing; the result reaches the handler only through the messages sent in run.
	 */
	@Override
	public void executeResult() {
	}
}
