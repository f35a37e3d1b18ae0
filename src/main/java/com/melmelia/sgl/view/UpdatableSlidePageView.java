/*
 * Subclass of SlidePageView that refuses page listeners: setPageListener always throws
 * UnsupportedOperationException, so no PageIndexListener can be registered through it.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.List;

public class UpdatableSlidePageView extends SlidePageView {
	private ListStateCallback pageCallback = null;
	private List<FrameLayout> pageViews = null;
	private int currentIndex = 0;
	private LayoutInflater inflater = null;
	private int itemCount = 0;

	public UpdatableSlidePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpdatableSlidePageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Declared final, so subclasses cannot bring back the base behaviour.
	 */
	@Override
	public final void setPageListener(PageIndexListener listener) {
		throw new UnsupportedOperationException();
	}
}
