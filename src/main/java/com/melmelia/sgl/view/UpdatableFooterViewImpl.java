/*
 * Footer whose only behaviour is a progress bar: the one-argument constructor inflates
 * list_footer_view into itself and finds the bar, startLoading and hideLoading switch its
 * visibility, and isReady reads that visibility back.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melmelia.sgl.R;

public class UpdatableFooterViewImpl extends FrameLayout {
	private ProgressBar progressBar;

	public UpdatableFooterViewImpl(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.list_footer_view,
				this, true);
		progressBar = (ProgressBar) this
				.findViewById(R.id.list_footer_progressbar);
	}

	public UpdatableFooterViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void startLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public final void hideLoading() {
		// INVISIBLE rather than GONE keeps the bar's space, so the footer's height stays the same.
		progressBar.setVisibility(View.INVISIBLE);
	}

	public final boolean isReady() {
		return (progressBar.getVisibility() != View.VISIBLE);
	}
}
