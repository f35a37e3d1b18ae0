package com.melmelia.sgl.localserver;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Part of the local API server (stands in for the app's backend): fills the app's own response
 * beans, whose constructors and setters are partly package-private, and makes time-based ids (the
 * app orders message and device ids by their UUID time).
 */
final class Beans {

	private static final long GREGORIAN_OFFSET = 0x01b21dd213814000L;
	private static final long NODE = new SecureRandom().nextLong() & 0x3fffffffffffL | 0x010000000000L;
	private static long lastTime;

	private Beans() {
	}

	static <T> T make(Class<T> cls) {
		try {
			Constructor<T> c = cls.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static <T> T set(T bean, String field, Object value) {
		try {
			Field f = field(bean.getClass(), field);
			f.set(bean, value);
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	static <V> V get(Object bean, String field) {
		try {
			return (V) field(bean.getClass(), field).get(bean);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(cls.getName() + "." + name);
	}

	/** A version 1 (time-based) UUID string, strictly increasing in time within this server. */
	static synchronized String timeUuid() {
		long time = System.currentTimeMillis() * 10000 + GREGORIAN_OFFSET;
		if (time <= lastTime) {
			time = lastTime + 1;
		}
		lastTime = time;
		long msb = (time << 32) | ((time >>> 16) & 0xffff0000L) | 0x1000L | ((time >>> 48) & 0x0fffL);
		long lsb = 0x8000000000000000L | (NODE & 0x3fffffffffffffffL);
		return new UUID(msb, lsb).toString();
	}
}
