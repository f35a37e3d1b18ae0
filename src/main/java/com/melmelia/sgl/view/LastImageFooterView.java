package com.melmelia.sgl.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelia.sgl.utils.AppUtil;

/**
 * Footer closing a list: the end of the list with one optional line of text, such as a story title,
 * an empty-story hint or a friend's name.
 */
public class LastImageFooterView extends LinearLayout {

	private TextView text = null;

	public LastImageFooterView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = AppUtil.dpToPx((float) 20);
		setPadding(padding, padding, padding, padding);
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setVisibility(GONE);
		addView(text, new LinearLayout.LayoutParams(-1, -2));
	}

	public final void setText(String message) {
		text.setText(message);
		text.setVisibility(VISIBLE);
	}

	/**
	 * A clickable footer takes clicks itself, so they do not fall through to the list.
	 */
	public final void setMessage(boolean clickable, String message) {
		setClickable(clickable);
		setText(message);
	}

	/**
	 * Shows the footer without its text line.
	 */
	public final void show() {
		text.setVisibility(GONE);
		setVisibility(VISIBLE);
	}

	public final void reset() {
		setClickable(false);
		text.setVisibility(GONE);
	}
}
