/*
 * Lazily creates one shared Gson, with complex map key serialization turned on, behind the
 * synchronized getInstance. Because getInstance calls init, mGson is set before any fromGson call
 * made through it.
 */
package com.tencent.weibo.obj;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 
 * @desc Gson管理器
 */
public class GsonManager {

	private Gson mGson = null;
	private static GsonManager sGsonManager = null;

	public static synchronized GsonManager getInstance() {
		if (null == sGsonManager) {
			sGsonManager = new GsonManager();
			sGsonManager.init();
		}

		return sGsonManager;
	}

	/**
	 * Returns null instead of throwing when the JSON cannot be parsed into classOfT.
	 */
	public <T> T fromGson(String json, Class<T> classOfT) {
		T t = null;
		try {
			t = mGson.fromJson(json, classOfT);
		} catch (Exception e) {
		}

		return t;
	}

	public void init() {
		GsonBuilder gsonBuilder = new GsonBuilder();

		mGson = gsonBuilder.enableComplexMapKeySerialization().create();
	}

}
