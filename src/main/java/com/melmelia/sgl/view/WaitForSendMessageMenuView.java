/*
 * Menu view that scales and fades in and out. The constructor inflates wait_for_send_message_menu,
 * finds the background and delete button, builds four 200 ms animation sets and starts hidden.
 * show picks one of two backgrounds and the matching show animation from its flag.
 * playHideAnimation reads the same flag, so the menu shrinks toward the point it grew from. The
 * anchor view and message are only stored here, for other code to read.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmelia.sgl.R;
import com.melmelia.sgl.obj.TopicMessageObject;

public class WaitForSendMessageMenuView extends LinearLayout {
	private LinearLayout menuBackground;
	private ImageView deleteButton;
	protected View anchorView = null;
	protected TopicMessageObject message;
	/**
	 * Set by show: true selects the first background and the animations pivoting near the top,
	 * false selects the second background and those pivoting near the bottom.
	 */
	private boolean useAltBackground = true;
	private AnimationSet showAnimation = null;
	private AnimationSet hideAnimation = null;
	private AnimationSet showAnimationBottom = null;
	private AnimationSet hideAnimationBottom = null;

	public WaitForSendMessageMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// With attachToRoot true, inflate returns this view itself, with the inflated children
		// directly under it.
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.wait_for_send_message_menu, this, true);
		this.menuBackground = ((LinearLayout) view.findViewById(R.id.ll_menu_bg));

		this.deleteButton = ((ImageView) view.findViewById(R.id.delete));

		// menu show and hide animations, pivoting near the top or the bottom
		ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.75f,
				Animation.RELATIVE_TO_SELF, 0.1f);
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		// AnimationSet(true) shares one interpolator between scale and fade; the scale above
		// pivots at 75% of the width and 10% of the height.
		this.showAnimation = new AnimationSet(true);
		this.showAnimation.addAnimation(sa);
		this.showAnimation.addAnimation(aa);
		this.showAnimation.setDuration(200L);
		this.showAnimation
				.setAnimationListener(new WaitMenuAnimationListener(this));

		// Reverse of the show animation around the same pivot, shrinking to nothing while it fades
		// out.
		ScaleAnimation sa2 = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.75F,
				Animation.RELATIVE_TO_SELF, 0.1F);
		AlphaAnimation aa2 = new AlphaAnimation(1.0F, 0.0F);
		this.hideAnimation = new AnimationSet(true);
		this.hideAnimation.addAnimation(sa2);
		this.hideAnimation.addAnimation(aa2);
		this.hideAnimation.setDuration(200L);
		this.hideAnimation
				.setAnimationListener(new WaitMenuHideAnimationListener(this));

		// Same growth as the first set but pivoting at 90% of the height.
		ScaleAnimation sa3 = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.75F,
				Animation.RELATIVE_TO_SELF, 0.9F);
		AlphaAnimation aa3 = new AlphaAnimation(0.0F, 1.0F);
		this.showAnimationBottom = new AnimationSet(true);
		this.showAnimationBottom.addAnimation(sa3);
		this.showAnimationBottom.addAnimation(aa3);
		this.showAnimationBottom.setDuration(200L);
		this.showAnimationBottom
				.setAnimationListener(new WaitMenuShowAnimationListener(this));

		ScaleAnimation sa4 = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.75F,
				Animation.RELATIVE_TO_SELF, 0.9F);
		AlphaAnimation aa4 = new AlphaAnimation(1.0F, 0.0F);
		this.hideAnimationBottom = new AnimationSet(true);
		this.hideAnimationBottom.addAnimation(sa4);
		this.hideAnimationBottom.addAnimation(aa4);
		this.hideAnimationBottom.setDuration(200L);
		this.hideAnimationBottom
				.setAnimationListener(new WaitMenuHideListener(this));

		// Starts hidden; show makes it visible before any animation plays.
		setVisibility(View.GONE);
	}

	private void setMenuBackground(int resId) {
		this.menuBackground.setBackgroundResource(resId);
	}

	public final void playHideAnimation() {
		// Before any show the flag's default of true picks the top-pivot set.
		startAnimation(this.useAltBackground ? this.hideAnimation
				: this.hideAnimationBottom);
	}

	public final void setDeleteListener(
			android.view.View.OnClickListener listener) {
		this.deleteButton.setOnClickListener(listener);
	}

	public final void setAnchorView(View view) {
		this.anchorView = view;
	}

	public final void setMessage(TopicMessageObject message) {
		this.message = message;
	}

	public final void show(boolean left) {
		this.useAltBackground = left;
		if (this.useAltBackground)
			setMenuBackground(R.drawable.stream_emoticon_menu_bg);
		else {
			setMenuBackground(R.drawable.stream_emoticon_menu_bg_2);
		}
		setVisibility(View.VISIBLE);
		startAnimation(this.useAltBackground ? this.showAnimation
				: this.showAnimationBottom);
	}

	public final TopicMessageObject getMessage() {
		return message;
	}

}
