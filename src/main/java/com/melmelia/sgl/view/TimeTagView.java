/*
 * Inflates the time_tag_view layout into this LinearLayout and looks up its date and time text
 * views. The constructor also gives the view its own wrap-content layout parameters, anchored
 * top-right with a top margin read from the time_tag_view_top_margin dimension.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelia.sgl.R;

public class TimeTagView extends LinearLayout {

	private int tagState = 0;

	private TextView dateView;
	private TextView timeView;

	public TimeTagView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Place the tag in the top-right corner, below the top margin
		int stateViewMarginTop = (int) getResources().getDimension(R.dimen.time_tag_view_top_margin);
		// These are FrameLayout parameters, so the gravity and margin only take effect when the
		// parent is a FrameLayout.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
		params.setMargins(0, stateViewMarginTop, 0, 0);
		setLayoutParams(params);

		LayoutInflater li = LayoutInflater.from(getContext());
		// attachToRoot true puts the inflated children directly under this view, which is why
		// findViewById below finds them.
		li.inflate(R.layout.time_tag_view, this, true);

		dateView = (TextView) findViewById(R.id.tv_date);
		timeView = (TextView) findViewById(R.id.tv_time);
	}

}
