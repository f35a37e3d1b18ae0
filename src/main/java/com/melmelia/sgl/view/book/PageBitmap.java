/*
 * Pairs a page-sized bitmap with a tag naming the page it holds; -Integer.MAX_VALUE marks it as
 * holding none.
 */
package com.melmelia.sgl.view.book;

import android.graphics.Bitmap;

public final class PageBitmap {
    
	private int tag = -Integer.MAX_VALUE;
    private Bitmap bitmap = null;
    
    public PageBitmap(Bitmap bmp) {
    	bitmap = bmp;
    }
    
    public final Bitmap getBitmap() {
    	return bitmap;
    }
    
    public final void setTag(int t) {
    	tag = t;
    }
    
    public final int getTag() {
    	return tag;
    }
}
