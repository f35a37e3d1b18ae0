/*
 * Keeps the process-wide networking state in static fields: the Gson instance, the DES and RSA
 * encrypters, the device profile, the host URL list and six HTTP client wrappers indexed by the
 * CLIENT_* constants. init must run before any getter, because it allocates the client arrays,
 * loads the host list from preferences and derives the current URLs from it. Request threads take
 * a client by type. setNeedRecreateHttpClient only flags clients, and the next getter call for
 * that type builds a new wrapper. The host list changes through nextHostUrl, nextInitServerUrl and
 * setHostUrls, and each of nextHostUrl and setHostUrls recomputes the current host and API base.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.soldalor.common.api.ApiServerType;
import com.soldalor.common.api.ApiServiceMeta;
import com.soldalor.common.data.DeviceProfile;
import com.soldalor.common.data.SoldalorConstants;
import com.soldalor.common.encrypt.DesEncrypter;
import com.soldalor.common.encrypt.RsaEncrypter;
import com.soldalor.common.gson.GsonFactory;
import com.melmelia.sgl.AppConstants;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.DeviceInfoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HttpClientManager {

	/**
	 * Length of both client arrays; every CLIENT_* index (0 to 5) must stay below it.
	 */
	private static final int CLIENT_MAX = 6;

	public static Gson sGson = null;
	public static DesEncrypter sCommonEncrypter = null;
	public static RsaEncrypter sRsaEncrypter = null;
	private static DeviceProfile sDeviceProfile = null;

	public static DesEncrypter sClientEncrypter = null;
	private static HostURLs sHostUrls = null;
	/**
	 * sCurrentAPIServerUrl is always sCurrentHostUrl plus "/json/"; only setHostUrl writes the
	 * pair.
	 */
	private static String sCurrentHostUrl = null;
	private static String sCurrentAPIServerUrl = null;
	private static HttpClientWrapper[] sClients = null;
	private static boolean[] sNeedRecreateHttpClient = null;

	/**
	 * Builds a new profile from the device identifiers and a newly generated DES key, and replaces
	 * the cached one. It is not persisted, and sClientEncrypter keeps the old key until
	 * saveDeviceProfile runs.
	 */
	public static final DeviceProfile createDeviceProfile() {
		YouquApplication app = YouquApplication.getInstance();
		String imei = DeviceInfoUtil.getDeviceId(app);
		String imsi = DeviceInfoUtil.getSimSerialNumber(app);
		String mac = DeviceInfoUtil.getMacAddress(app);
		byte[] key = DesEncrypter.createKeyBytes();
		sDeviceProfile = new DeviceProfile(DeviceProfile.DeviceType.ANDROID, imei, imsi, mac, imei, key);
		sDeviceProfile.setChannel(AppConstants.releaseYear);
		return sDeviceProfile;
	}

	/**
	 * INIT requests go to a default init server chosen by the saved init index; every other
	 * service appends its URI to the current API base. The INIT path needs sHostUrls, so init must
	 * have run.
	 */
	public static String getCurrentAPIServerUrl(final ApiServiceMeta meta) {
		if (meta == ApiServiceMeta.INIT) {
			List<String> urls = null;
			switch (YouquApplication.getServerType()) {
			case CANARY:
				urls = ApiServerType.CANARY.getDefaultServerUrls();
				break;
			case DEV:
				urls = ApiServerType.DEV.getDefaultServerUrls();
				break;
			case PROD:
			default:
				urls = ApiServerType.PROD.getDefaultServerUrls();
				break;
			}

			// Worked example: a saved index of 4 with three default URLs selects urls.get(1).
			final int index = sHostUrls.getCurrentInitServerIndex();
			// the saved index may come from a longer list than the one -Dsgl.server gives
			return urls.get(index % urls.size()) + "/json/" + meta.getUri();
		} else {
			return sCurrentAPIServerUrl + meta.getUri();
		}
	}

	public static String getCurrentHostUrl() {
		return sCurrentHostUrl;
	}

	/**
	 * Restores the profile lazily from preferences. If nothing is stored or deserialization fails,
	 * it stays null and the next call tries again.
	 */
	public static final DeviceProfile getDeviceProfile() {
		if (sDeviceProfile == null) {
			SharedPreferences prefs = AppPreferences.getPreferences(YouquApplication.getInstance());
			String json = prefs.getString("STR_DEVICE_PROFILE", null);
			if (json != null) {
				try {
					sDeviceProfile = (DeviceProfile) AppUtil.deserialize(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return sDeviceProfile;
	}

	/**
	 * Synchronized so that concurrent callers for one type share a single new wrapper. The type
	 * must lie within 0..CLIENT_MAX-1, and init must have allocated the arrays.
	 */
	private synchronized static HttpClientWrapper getHttpClientWrapper(final int type) {
		if (sClients[type] == null || sNeedRecreateHttpClient[type]) {
			// Only the SMS-register and weather clients allow circular redirects; init applies the
			// same rule and the two must agree.
			final boolean allowCircularRedirects = type == CLIENT_SMS_REGESTER || type == CLIENT_WEATHER_FORECAST ? true : false;
			sClients[type] = new HttpClientWrapper(allowCircularRedirects);
			sNeedRecreateHttpClient[type] = false;
		}

		return sClients[type];
	}

	public static final int CLIENT_RECEIVE = 0;
	public static HttpClientWrapper getReceiveClient() {
		return getHttpClientWrapper(CLIENT_RECEIVE);
	}

	public static final int CLIENT_SMS_REGESTER = 3;
	public static HttpClientWrapper getSMSRegisterClient() {
		return getHttpClientWrapper(CLIENT_SMS_REGESTER);
	}

	public static final int CLIENT_SEND_REPLY = 2;
	public static HttpClientWrapper getSendReplyClient() {
		return getHttpClientWrapper(CLIENT_SEND_REPLY);
	}

	public static final int CLIENT_SEND_TOPIC = 1;
	public static HttpClientWrapper getSendTopicClient() {
		return getHttpClientWrapper(CLIENT_SEND_TOPIC);
	}

	/**
	 * Returns an empty string, not null, when no profile can be restored.
	 */
	public final static String getSessionId() {
		getDeviceProfile();
		return sDeviceProfile == null ? "" : sDeviceProfile.getSessionId();
	}

	public static final int CLIENT_WEATHER_FORECAST = 4;
	public static HttpClientWrapper getWeatherForecastClient() {
		return getHttpClientWrapper(CLIENT_WEATHER_FORECAST);
	}

	public static final int CLIENT_UPDATE_NAMECARD = 5;
	public static HttpClientWrapper getUpdateNameCardClient() {
		return getHttpClientWrapper(CLIENT_UPDATE_NAMECARD);
	}

	/**
	 * Order matters: setHostUrl reads sHostUrls, so loadHostUrls must come first. The client
	 * encrypter can only be built once a stored profile supplies its key.
	 */
	public synchronized static void init(final Context context) {
		sGson = new GsonFactory().getGson();
		sCommonEncrypter = new DesEncrypter(SoldalorConstants.COMMON_KEY);
		Class<RsaEncrypter> cls = RsaEncrypter.class;
		// The certificate is looked up relative to RsaEncrypter's package through its class
		// loader.
		InputStream in = cls.getResourceAsStream("soldalor.cer");
		sRsaEncrypter = RsaEncrypter.getEncryptorFromCertificate(in);

		loadHostUrls();
		setHostUrl();

		sClients = new HttpClientWrapper[CLIENT_MAX];
		sNeedRecreateHttpClient = new boolean[CLIENT_MAX];

		// Every client is created eagerly with its recreate flag cleared, so the first getter
		// calls reuse these instances.
		for (int i = 0; i < CLIENT_MAX; ++i) {
			final boolean allowCircularRedirects = i == CLIENT_SMS_REGESTER || i == CLIENT_WEATHER_FORECAST ? true : false;
			sClients[i] = new HttpClientWrapper(allowCircularRedirects);
			sNeedRecreateHttpClient[i] = false;
		}

		// With no saved profile, sClientEncrypter is left unchanged until saveDeviceProfile runs
		// after a login.
		getDeviceProfile();
		if (sDeviceProfile != null) {
			try {
				sClientEncrypter = new DesEncrypter(sDeviceProfile.getEncrytionKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isEmpty() {
		// Reports empty before init has loaded a list.
		return sHostUrls == null ? true : sHostUrls.isEmpty();
	}

	/**
	 * A missing or undeserializable saved list falls back to a fresh HostURLs, and deserialization
	 * errors are swallowed.
	 */
	private final static void loadHostUrls() {
		SharedPreferences prefs = AppPreferences.getPreferences(YouquApplication.getInstance());
		final String json = prefs.getString("STR_SERVER_URLS", null);
		if (json != null) {
			try {
				sHostUrls = (HostURLs) AppUtil.deserialize(json);
			} catch (Exception e) {
			}
		}
		if (sHostUrls == null) {
			sHostUrls = new HostURLs();
		}
	}

	/**
	 * Advances to the next host and recomputes both URL fields. The new position is not persisted
	 * here.
	 */
	public synchronized static void nextHostUrl() {
		sHostUrls.next();
		setHostUrl();
	}

	/**
	 * Moves only the init-server index read by getCurrentAPIServerUrl for INIT; the current API
	 * host is unchanged.
	 */
	public synchronized static void nextInitServerUrl() {
		sHostUrls.nextInitServer();
	}

	/**
	 * Persists the profile, then rebuilds sClientEncrypter from its key. The encrypter is rebuilt
	 * even if the preference write throws.
	 */
	public final static void saveDeviceProfile() {
		if (sDeviceProfile != null) {
			try {
				final String json = AppUtil.serialize(sDeviceProfile);
				SharedPreferences prefs = AppPreferences.getPreferences(YouquApplication.getInstance());
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("STR_DEVICE_PROFILE", json);
				editor.commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				sClientEncrypter = new DesEncrypter(sDeviceProfile.getEncrytionKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final static void saveHostUrls() {
		if (sHostUrls != null) {
			try {
				final String json = AppUtil.serialize(sHostUrls);
				SharedPreferences prefs = AppPreferences.getPreferences(YouquApplication.getInstance());
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("STR_SERVER_URLS", json);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized static void setHostUrl() {
		String host = null;
		host = sHostUrls.getCurrentHost();

		// With no current host in the list, the sgl.server system property or the built-in default
		// is used.
		if (host == null) {
			sCurrentHostUrl = System.getProperty("sgl.server", "http://api.backend.example");
			sCurrentAPIServerUrl = sCurrentHostUrl + "/json/";
		} else {
			sCurrentHostUrl = host;
			sCurrentAPIServerUrl = sCurrentHostUrl + "/json/";
		}
	}

	/**
	 * Replaces the list, persists it, and then switches the current host and API base to it.
	 */
	public synchronized static void setHostUrls(final Context context, final List<String> hosts) {
		sHostUrls.setHostUrls(hosts);
		saveHostUrls();
		setHostUrl();
	}

	/**
	 * Only flags the clients; each one is replaced on its next getter call. The null check covers
	 * calls made before init.
	 */
	public synchronized static void setNeedRecreateHttpClient() {
		if (sNeedRecreateHttpClient != null) {
			for (int i = 0; i < sNeedRecreateHttpClient.length; ++i) {
				sNeedRecreateHttpClient[i] = true;
			}
		}
	}

	public synchronized static void setNeedRecreateHttpClient(final int type) {
		// Types at or above the array length are ignored.
		if (sNeedRecreateHttpClient != null && type < sNeedRecreateHttpClient.length) {
			sNeedRecreateHttpClient[type] = true;
		}
	}
}
