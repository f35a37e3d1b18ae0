/*
 * Base for a list header that keeps a numeric state changed only by guarded transitions: 0 or 2 to
 * 1 (setPullingState), 0 or 1 to 2 (setReleaseState), 2 to 3 (setUpdatingFromRelease), any to 3
 * (setUpdating), 3 to 4 (finishUpdate) and any to 0 (resetState). A call made from any other state
 * leaves the state unchanged.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class UpdatableHeaderView extends FrameLayout {
	protected int state = 0;

	public UpdatableHeaderView(Context context) {
		super(context);
	}

	public UpdatableHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UpdatableHeaderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void finishUpdate(boolean success) {
		// The success flag has no effect on the state; both outcomes end in 4.
		if (state == 3)
			state = 4;
	}

	public void setPullingState() {
		if (state == 0 || state == 2)
			state = 1;
	}

	public void setReleaseState() {
		if (state == 0 || state == 1)
			state = 2;
	}

	public void setUpdatingFromRelease() {
		if (state == 2)
			state = 3;
	}

	public void setUpdating() {
		if (state != 3)
			state = 3;
	}

	public void resetState() {
		if (state != 0)
			state = 0;
	}

	public final boolean isReleaseState() {
		return (state == 2);
	}

	public final boolean isUpdating() {
		return (state == 3);
	}

	public final boolean isFinished() {
		return (state == 4);
	}
}
