/*
 * On each measure pass with a listener set, compares the display height with the bottom of the
 * window's visible frame and reports whether the soft keyboard appears to be shown.
 */
package com.melmelia.sgl.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DetectSoftKeyBoardLinearLayout extends LinearLayout {

	private ToggleCallback listener = null;

	public DetectSoftKeyBoardLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setKeyboardListener(ToggleCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (listener != null) {
			// The context must be an Activity, or this cast throws.
			Activity activity = (Activity) getContext();
			Rect rect = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			int height = activity.getWindowManager().getDefaultDisplay().getHeight();
			// Example: a 1920-pixel display with a visible bottom of 1100 leaves 820 hidden, which
			// is above 128, so onToggle receives true.
			height -= rect.bottom;
			// a large hidden area at the bottom means the soft keyboard is shown
			listener.onToggle(height > 128);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
