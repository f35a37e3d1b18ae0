/*
 * Popup menu of five emotion icons, inflated from a layout chosen by the subclass, which stays
 * hidden until showMenu. showMenu picks one of two backgrounds and plays a scale-and-fade-in
 * around one of two pivot points. hideMenu plays the matching scale-and-fade-out for the style of
 * the last show. Each icon's clicks go to a listener set from outside, and the anchor view and
 * topic message are held for subclasses and callers. Every animation listener is given this view.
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

public abstract class BaseEmotionMenuView extends LinearLayout {

	private LinearLayout menuBackground;
	
	private ImageView laughIcon;
	private ImageView coolIcon;
	private ImageView sadIcon;
	private ImageView embarrassedIcon;
	private ImageView likeIcon;
	
	protected View anchorView = null;
	protected TopicMessageObject topicMessage = null;
	
	/**
	 * Remembers which style showMenu used so hideMenu can play the matching animation. It starts
	 * true, so a hideMenu before any show uses the first pair.
	 */
	private boolean expanded = true;
	private AnimationSet showAnimation = null;
	private AnimationSet hideAnimation = null;
	private AnimationSet showAltAnimation = null;
	private AnimationSet hideAltAnimation = null;

	public BaseEmotionMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getLayoutId and bindContent run inside this constructor, before the subclass's own
		// fields are initialised, so they must not depend on those fields.
		int layoutId = getLayoutId();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attached to this view, so the returned view is this layout itself and the ids are looked
		// up within it.
		View view = inflater.inflate(layoutId, this, true);
		
		menuBackground = (LinearLayout)view.findViewById(R.id.ll_menu_bg);
		
		laughIcon = (ImageView) view.findViewById(R.id.iv_laugh);

		coolIcon = (ImageView) view.findViewById(R.id.iv_cool);
		sadIcon = (ImageView) view.findViewById(R.id.iv_sad);
		embarrassedIcon = (ImageView)view.findViewById(R.id.iv_embarrassed);
		likeIcon = (ImageView)view.findViewById(R.id.iv_like);
		
		bindContent(view);
		
		
		
		// Each show animation grows from zero and fades in over 200 ms, pivoting at 90% of the
		// width. This one pivots at 10% of the height, near the top right.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 0.1f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		showAnimation = new AnimationSet(true);
		showAnimation.addAnimation(scaleAnimation);
		showAnimation.addAnimation(alphaAnimation);
		showAnimation.setDuration(200);
		showAnimation.setAnimationListener(new EmotionMenuShowListener(this));
		
		// Reverse of the first show animation, around the same top-right pivot.
		scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 0.1f);
		alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		hideAnimation = new AnimationSet(true);
		hideAnimation.addAnimation(scaleAnimation);
		hideAnimation.addAnimation(alphaAnimation);
		hideAnimation.setDuration(200);
		hideAnimation.setAnimationListener(new EmotionMenuHideListener(this));
		
		
		// The alternate pair pivots at 90% on both axes, near the bottom right.
		scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 0.9f);
		alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		showAltAnimation = new AnimationSet(true);
		showAltAnimation.addAnimation(scaleAnimation);
		showAltAnimation.addAnimation(alphaAnimation);
		showAltAnimation.setDuration(200);
		showAltAnimation.setAnimationListener(new EmotionMenuAnimationListener(this));
		
		scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 0.9f);
		alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		hideAltAnimation = new AnimationSet(true);
		hideAltAnimation.addAnimation(scaleAnimation);
		hideAltAnimation.addAnimation(alphaAnimation);
		hideAltAnimation.setDuration(200);
		hideAltAnimation.setAnimationListener(new EmotionMenuHideAnimationListener(this));
		
		// Starts hidden; showMenu makes it visible before animating.
		this.setVisibility(View.GONE);
	}
	
	protected abstract int getLayoutId();
	protected abstract void bindContent(View view);
	
	public void setTopicMessage(TopicMessageObject topicMessage) {
		this.topicMessage = topicMessage;
	}
	
	public final TopicMessageObject getTopicMessage() {
		return topicMessage;
	}
	
	public final void setLaughClickListener(View.OnClickListener listener){
		this.laughIcon.setOnClickListener(listener);
	}
	public final void setCoolClickListener(View.OnClickListener listener){
		this.coolIcon.setOnClickListener(listener);
	}
	public final void setSadClickListener(View.OnClickListener listener){
		this.sadIcon.setOnClickListener(listener);
	}
	public final void setEmbarrassedClickListener(View.OnClickListener listener){
		this.embarrassedIcon.setOnClickListener(listener);
	}
	public final void setLikeClickListener(View.OnClickListener listener){
		this.likeIcon.setOnClickListener(listener);
	}
	
	public final void setAnchorView(View anchorView){
		this.anchorView = anchorView;
	}
	
	private void setMenuBackground(int resId){
		this.menuBackground.setBackgroundResource(resId);
	}
	
	/**
	 * true selects the first background and the top-right pivot; false selects the second
	 * background and the bottom-right pivot.
	 */
	public final void showMenu(boolean expanded){
		this.expanded = expanded;
		if(this.expanded){
			setMenuBackground(R.drawable.stream_emoticon_menu_bg);
		}else{
			setMenuBackground(R.drawable.stream_emoticon_menu_bg_2);
		}
		this.setVisibility(View.VISIBLE);
		this.startAnimation(this.expanded ? this.showAnimation : this.showAltAnimation);
	}
	
	/**
	 * Follows the style of the last showMenu. Visibility is not changed here.
	 */
	public final void hideMenu(){
		this.startAnimation(this.expanded ? this.hideAnimation : this.hideAltAnimation);
	}
	
	
	
	

}
