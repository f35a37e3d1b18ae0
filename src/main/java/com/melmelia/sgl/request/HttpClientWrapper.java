/*
 * Both execute paths build their POST through createPost, which adds the shared headers, and then
 * hand it to send. The JSON path serializes the request with HttpClientManager's Gson, may encrypt
 * it, and puts it in a single form field. send reads the whole body and maps any non-200 status to
 * ApiException or IOException. It decrypts only when this call encrypted its request, then parses
 * into the meta's response type. Encrypters, session id and device profile are shared static state
 * read from HttpClientManager on every call.
 */
package com.melmelia.sgl.request;

import android.os.Build;

import com.google.common.base.Strings;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ApiException.ApiError;
import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.api.ApiServiceMeta;
import com.soldalor.common.data.DeviceProfile;
import com.soldalor.common.data.NetworkType;
import com.soldalor.common.data.SoldalorConstants;
import com.soldalor.common.encrypt.DesEncrypter;
import com.melmelia.sgl.manager.ConnectionType;
import com.melmelia.sgl.manager.SendTopicManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Sends API requests to the app's server over HTTP (see wire-format notes in the README):
 * POST to HttpClientManager.getCurrentAPIServerUrl(meta); the request JSON goes in the form field
 * "apiRequest" (urlencoded for JSON calls, a multipart part for form calls). JSON calls whose meta
 * enables encryption are DES-encrypted with the client key (signed in, not NoAuth) or the common
 * key, named by the "encryption" header; the response comes back in the same form. A server error
 * is HTTP 400 with {"apiError":{...}} and is thrown as ApiException; anything else failing is an
 * IOException.
 */
public final class HttpClientWrapper {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String CLIENT_VERSION = "A2.1.3";
	static final String ENCRYPTION_COMMON = "common";
	static final String ENCRYPTION_CLIENT = "client";

	private final CloseableHttpClient mClient;

	/**
	 * Connect timeout is 15 s and socket read timeout is 60 s. The pool's registry holds only the
	 * plain http scheme.
	 */
	public HttpClientWrapper(boolean allowCircularRedirects) {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(15000).setSocketTimeout(60000)
				.setCircularRedirectsAllowed(allowCircularRedirects).build();
		PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(RegistryBuilder
				.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		mClient = HttpClientBuilder.create().setConnectionManager(cm).setDefaultRequestConfig(config).build();
	}

	/**
	 * Builds a multipart body in browser-compatible mode with UTF-8 as its charset. Callers fill
	 * it, including the apiRequest part, and pass it to the multipart execute.
	 */
	public static MultipartEntity createMultipartEntity() {
		return new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, UTF8);
	}

	/**
	 * For example, on a device reporting release 9 and model X, the value is the app agent prefix
	 * followed by /A2.1.3 (Android 9; X).
	 */
	public static String getUAValue() {
		return SoldalorConstants.APP_AGENT_PREFIX + "/" + CLIENT_VERSION + " (Android " + Build.VERSION.RELEASE + "; "
				+ Build.MODEL + ")";
	}

	public ApiResponse execute(ApiRequest request) throws IOException {
		// The request's class picks its service meta. A class with no registered service fails at
		// once with IllegalArgumentException, before any network use.
		ApiServiceMeta meta = ApiServiceMeta.getApiServiceMeta(request.getClass());
		if (meta == null) {
			throw new IllegalArgumentException("no service for " + request.getClass().getName());
		}
		String json = HttpClientManager.sGson.toJson(request);
		DesEncrypter encrypter = null;
		String encryption = null;
		if (meta.isEncryptionEnabled()) {
			// Uses the client key only when the call needs auth, a client encrypter exists and a
			// session id is set; otherwise it uses the common key. For example, a NoAuth call
			// always uses the common key, even when signed in.
			boolean client = !meta.isNoAuth() && HttpClientManager.sClientEncrypter != null
					&& !Strings.isNullOrEmpty(HttpClientManager.getSessionId());
			encrypter = client ? HttpClientManager.sClientEncrypter : HttpClientManager.sCommonEncrypter;
			encryption = client ? ENCRYPTION_CLIENT : ENCRYPTION_COMMON;
			json = encrypter.encrypt(json);
		}
		HttpPost post = createPost(meta);
		// The encryption header is set only when the body was encrypted, and it names which key
		// was used.
		post.setHeader(SoldalorConstants.SEQUENCEID_HEADER_NAME, String.valueOf(request.getSequenceId()));
		if (encryption != null) {
			post.setHeader(SoldalorConstants.ENCRYPTION_HEADER_NAME, encryption);
		}
		// The JSON, possibly encrypted, becomes the single urlencoded field named by
		// API_REQUEST_PARAM_NAME.
		post.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair(
				ApiServiceMeta.API_REQUEST_PARAM_NAME, json)), UTF8));
		return send(post, meta, encrypter);
	}

	/**
	 * Passes no encrypter, so a multipart call's response is never decrypted, even if it carries
	 * the encryption header.
	 */
	public ApiResponse execute(ApiServiceMeta meta, MultipartEntity entity) throws IOException {
		HttpPost post = createPost(meta);
		post.setEntity(entity);
		return send(post, meta, null);
	}

	private static HttpPost createPost(ApiServiceMeta meta) {
		// Any connection other than Wi-Fi, including none, is reported as mobile. Device id and
		// session are added only when present, and the session is never added on NoAuth calls.
		HttpPost post = new HttpPost(HttpClientManager.getCurrentAPIServerUrl(meta));
		post.setHeader(SoldalorConstants.CLIENT_VERSION_HEADER_NAME, CLIENT_VERSION);
		post.setHeader(SoldalorConstants.APP_AGENT_HEADER_NAME, getUAValue());
		post.setHeader(SoldalorConstants.NETWORK_HEADER_NAME,
				(SendTopicManager.getConnectionType() == ConnectionType.WIFI ? NetworkType.TYPE_WIFI : NetworkType.TYPE_MOBILE).name());
		DeviceProfile profile = HttpClientManager.getDeviceProfile();
		if (profile != null && profile.getId() != null) {
			post.setHeader(SoldalorConstants.DEVICE_ID_HEADER_NAME, profile.getId().getId());
		}
		String session = HttpClientManager.getSessionId();
		if (!Strings.isNullOrEmpty(session) && !meta.isNoAuth()) {
			post.setHeader(SoldalorConstants.SESSION_HEADER_NAME, session);
		}
		return post;
	}

	private ApiResponse send(HttpPost post, ApiServiceMeta meta, DesEncrypter encrypter) throws IOException {
		HttpResponse response = mClient.execute(post);
		HttpEntity entity = response.getEntity();
		// The body is read in full as UTF-8 before the status is checked, so a missing or empty
		// body is an IOException whatever the status.
		String body = entity == null ? null : EntityUtils.toString(entity, UTF8);
		int status = response.getStatusLine().getStatusCode();
		if (body == null || body.length() == 0) {
			throw new IOException("HTTP " + status + " without body from " + post.getURI());
		}
		// For example, 400 with {"apiError":{...}} throws ApiException. A 502 with an HTML page,
		// or JSON lacking an apiError member, throws IOException.
		if (status != 200) {
			JsonElement error = null;
			try {
				JsonElement tree = JsonParser.parseString(body);
				error = tree.isJsonObject() ? ((JsonObject) tree).get("apiError") : null;
			} catch (RuntimeException e) {
			}
			if (error == null) {
				throw new IOException("HTTP " + status + " from " + post.getURI());
			}
			throw new ApiException(HttpClientManager.sGson.fromJson(error, ApiError.class));
		}
		// Uses the same key chosen in execute, and only when both the response header and this
		// call's encrypter are present.
		Header encryption = response.getFirstHeader(SoldalorConstants.ENCRYPTION_HEADER_NAME);
		if (encryption != null && encrypter != null) {
			body = encrypter.decrypt(body);
		}
		// Gson failures are wrapped as IOException. A body of the JSON literal null yields a null
		// result, which also becomes IOException.
		try {
			ApiResponse result = HttpClientManager.sGson.fromJson(body, meta.getResponseType());
			if (result == null) {
				throw new IOException("empty response from " + post.getURI());
			}
			return result;
		} catch (RuntimeException e) {
			throw new IOException("unreadable response from " + post.getURI(), e);
		}
	}
}
