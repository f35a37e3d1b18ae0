/*
 * Keeps one shared pool of six bitmaps, each the size of one page, that BookView renders pages
 * into. acquireBitmap returns the bitmap already tagged for a page, or else one whose tag lies
 * outside the range set by setRange, or null when every bitmap is in range. setSize refills the
 * pool only when the size changes, and resetTags marks every bitmap as holding no page.
 */
package com.melmelia.sgl.view.book;

import android.graphics.Bitmap;

import com.google.common.collect.Sets;

import java.util.Set;

public final class PageCache {

	private static PageCache instance = null;
	/**
	 * Sized for the six bitmaps fillPool creates.
	 */
	private Set<PageBitmap> pool = Sets
			.newHashSetWithExpectedSize(6);

	private int bitmapWidth = 0;
	private int bitmapHeight = 0;

	private int rangeStart = 0;
	private int rangeEnd = 0;

	synchronized public static PageCache getInstance() {
		if (instance == null) {
			instance = new PageCache();
		}
		return instance;
	}

	private PageCache() {
	}

	public static void clearPool() {
		if (instance != null) {
			instance.pool.clear();
		}
	}

	private void fillPool() {
		pool.clear();
		for (int i = 0; i < 6; i++) {
			Bitmap bmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			PageBitmap pb = new PageBitmap(bmp);
			pool.add(pb);
		}
	}

	public final PageBitmap acquireBitmap(final int tag) {
		// Tags start at 1, so no page can match the reset value.
		if (tag <= 0) {
			throw new IllegalArgumentException("tag is not positive!");
		}
		// After clearPool, the pool is refilled lazily at the last size set.
		if (pool.isEmpty()) {
			fillPool();
		}
		// find suitable one then
		for (PageBitmap pb : pool) {
			if (pb.getTag() == tag) {
				return pb;
			}
		}
		// return one outside
		for (PageBitmap pb : pool) {
			// Reset tags lie below any range BookView sets, so such bitmaps are always free to
			// reuse.
			if (pb.getTag() < rangeStart || pb.getTag() > rangeEnd) {
				return pb;
			}
		}
		return null;
	}

	public final void setSize(int w, int h) {
		if (bitmapWidth != w || bitmapHeight != h) {
			bitmapWidth = w;
			bitmapHeight = h;
			fillPool();
		}
	}

	public final void resetTags() {
		for (PageBitmap pb : pool) {
			pb.setTag(-Integer.MAX_VALUE);
		}
	}

	public final void setRange(int start, int end) {
		rangeStart = start;
		rangeEnd = end;
	}
}
