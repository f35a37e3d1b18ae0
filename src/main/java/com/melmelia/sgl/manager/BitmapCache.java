package com.melmelia.sgl.manager;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide memory cache of decoded bitmaps, keyed by URL or local path (with the "_round" and
 * "_story_cover_round" suffixes for derived images). Cleared on low memory and sign-out; cleared
 * bitmaps are not recycled, since views may still show them.
 */
public final class BitmapCache {

	private static BitmapCache instance = null;

	private final LruCache<String, Bitmap> cache;

	private BitmapCache() {
		int maxKb = (int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, Integer.MAX_VALUE);
		cache = new LruCache<String, Bitmap>(Math.max(maxKb, 1024)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getRowBytes() * value.getHeight() / 1024);
			}
		};
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public static synchronized void clearCache() {
		if (instance != null) {
			instance.cache.evictAll();
		}
	}

	public Bitmap getBitmap(String key) {
		return key == null ? null : cache.get(key);
	}

	public void putBitmap(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}
