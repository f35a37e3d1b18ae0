package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Base scroll view of the slide-page views. Subclasses may widen touchSlop, the horizontal distance
 * a move must cover before this view takes the gesture from its children.
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {

	protected int touchSlop;

	private float downX;

	public HorizontalScrollView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public HorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public HorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) < touchSlop) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
