/*
 * Creates objects by reflection: a parameter through its public no-argument constructor, and a
 * thread through the (Context, Handler, RequestParam) constructor of the class the parameter
 * names. Any reflective failure is rethrown unchecked, with the class named.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

/**
 * Builds request parameters and the thread each parameter names through
 * RequestParam.getRequestThreadClass().
 */
public final class RequestFactory {

	private RequestFactory() {
	}

	public static <T extends RequestParam> T createRequestParam(Class<T> paramClass) {
		try {
			return paramClass.getConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Cannot create " + paramClass.getName(), e);
		}
	}

	public static RequestThread createRequestThread(Context context, Handler handler,
			RequestParam param) {
		try {
			return param.getRequestThreadClass()
					.getConstructor(Context.class, Handler.class, RequestParam.class)
					.newInstance(context, handler, param);
		} catch (Exception e) {
			throw new RuntimeException("Cannot create the thread of " + param.getClass().getName(), e);
		}
	}
}
