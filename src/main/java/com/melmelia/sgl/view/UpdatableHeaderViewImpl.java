/*
 * Draws the refresh header from list_header_view: an arrow, a spinner, a hint line and a
 * last-update line, plus a separate deque row with its own progress bar. Each state-changing
 * override first checks the current state, redraws the views only for the states it tests, and
 * then calls super to change the state. The check has to come before super, because afterwards the
 * old state is gone. setLastUpdateTime caches the timestamp that resetState later uses to restore
 * the last-update line.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelia.sgl.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdatableHeaderViewImpl extends UpdatableHeaderView {
	/**
	 * Static, so one year-month-day hour:minute formatter is shared by every header instance.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private ImageView arrowView = null;
	private ProgressBar progressBar = null;
	private TextView hintView = null;
	private TextView lastUpdateView = null;
	private Animation rotateUpAnimation = null;
	private Animation rotateDownAnimation = null;

	/**
	 * Null until the first setLastUpdateTime; while it is null, resetState hides the last-update
	 * line.
	 */
	private Date lastUpdateDate = null;
	private long lastUpdateTime = 0L;
	private ImageView dividerView = null;
	private RelativeLayout headerLayout = null;
	private RelativeLayout dequeHeaderLayout = null;
	private TextView dequeHintView = null;
	private ProgressBar dequeProgressBar = null;

	public UpdatableHeaderViewImpl(Context context) {
		super(context);
		LayoutInflater.from(context)
				.inflate(R.layout.list_header_view, this, true);
		this.arrowView = ((ImageView) findViewById(R.id.update_arrow));
		this.progressBar = ((ProgressBar) findViewById(R.id.progress_bar));
		this.hintView = ((TextView) findViewById(R.id.hint_text_view));
		this.lastUpdateView = ((TextView) findViewById(R.id.last_update_time));
		this.rotateUpAnimation = AnimationUtils.loadAnimation(context,
				R.anim.update_arrow_rotate);
		this.rotateDownAnimation = AnimationUtils.loadAnimation(context,
				R.anim.update_arrow_rotate_inverse);
		this.dividerView = ((ImageView) findViewById(R.id.bottom_divider));
		this.headerLayout = ((RelativeLayout) findViewById(R.id.rl_list_header));
		this.dequeHeaderLayout = ((RelativeLayout) findViewById(R.id.rl_list_deque_header));
		this.dequeHintView = ((TextView) findViewById(R.id.list_deque_header_textview));
		this.dequeProgressBar = ((ProgressBar) findViewById(R.id.list_deque_header_progressbar));
	}

	public final void showDequeProgress() {
		dequeProgressBar.setVisibility(View.VISIBLE);
	}

	public final void setLastUpdateTime(long updateTime) {
		// Skips all work when the same time is already shown. Otherwise one Date object is created
		// the first time and re-pointed with setTime after that, and the line is rebuilt as the
		// list_head_last_update string, a space and the formatted time.
		if (lastUpdateDate == null || lastUpdateTime != updateTime) {
			lastUpdateTime = updateTime;
			if (lastUpdateDate == null)
				lastUpdateDate = new Date(updateTime);
			else {
				lastUpdateDate.setTime(updateTime);
			}
			lastUpdateView.setText(getResources().getString(
					R.string.list_head_last_update)
					+ " " + dateFormat.format(lastUpdateDate));
			lastUpdateView.setVisibility(View.VISIBLE);
		}
	}

	public final void setDividerDrawable(Drawable drawable) {
		dividerView.setImageDrawable(drawable);
	}

	@Override
	public final void finishUpdate(boolean updateOk) {
		// Only an updating header (state 3) is redrawn: the arrow and spinner are hidden, the hint
		// reports success or failure, and the last-update line shows the move-up prompt instead of
		// a time.
		if (state == 3) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			if (updateOk)
				hintView.setText(R.string.list_head_updated);
			else {
				hintView.setText(R.string.list_head_updated_failed);
			}

			lastUpdateView.setText(R.string.list_head_move_up_to_finish_updating);

			lastUpdateView.setVisibility(View.VISIBLE);
		}
		super.finishUpdate(updateOk);
	}

	public final void hideDequeProgress() {
		dequeProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * True for both INVISIBLE and GONE, since only VISIBLE counts as shown.
	 */
	public final boolean isDequeProgressHidden() {
		return (dequeProgressBar.getVisibility() != View.VISIBLE);
	}

	@Override
	public final void setReleaseState() {
		// Redraws only when leaving state 0; a move from 1 to 2 through super changes the state
		// without the rotate-up animation or the new hint.
		if (state == 0) {
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			hintView.setText(R.string.list_head_release_to_update);
			arrowView.startAnimation(rotateUpAnimation);
		}
		super.setReleaseState();
	}

	@Override
	public final void setUpdatingFromRelease() {
		// Mirrors the base guard, so only a header in state 2 swaps the arrow for the spinner
		// before super moves it to 3.
		if (state == 2) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			hintView.setText(R.string.list_head_updating);
		}
		super.setUpdatingFromRelease();
	}

	@Override
	public final void setUpdating() {
		// Same view changes as setUpdatingFromRelease, but from any state except 3, so an update
		// can be shown without a pull gesture.
		if (state != 3) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			hintView.setText(R.string.list_head_updating);
		}
		super.setUpdating();
	}

	@Override
	public final void resetState() {
		if (state != 0) {
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			hintView.setText(R.string.list_head_drag_to_update);
			// Coming back from state 2 the arrow is turned up, so it plays the inverse rotation;
			// from other states any running animation is just cleared.
			if (state == 2)
				arrowView.startAnimation(rotateDownAnimation);
			else {
				arrowView.clearAnimation();
			}
			if (lastUpdateDate != null) {
				lastUpdateView.setText(getResources().getString(
						R.string.list_head_last_update)
						+ " " + dateFormat.format(lastUpdateDate));
				lastUpdateView.setVisibility(View.VISIBLE);
			} else {
				lastUpdateView.setVisibility(View.GONE);
			}
		}
		super.resetState();
	}
}
