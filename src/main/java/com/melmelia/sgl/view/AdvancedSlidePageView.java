/*
 * Horizontal pager built on a scroll view. Pages go into one inner LinearLayout, and their widths
 * are kept in a parallel list, so a page's left edge is the sum of the widths before it. When a
 * touch is released, the fling velocity, or how far the scroll has passed half of a neighbouring
 * page, decides whether to move to the previous, next or current page. scrollToPage asks the
 * scroll view to bring that page's rectangle on screen and reports the new index. A selection made
 * before layout is held in pendingPage and replayed from onLayout, and optional page dots are
 * drawn over a bottom strip after the children.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;

import java.util.ArrayList;
import java.util.List;

public class AdvancedSlidePageView extends HorizontalScrollView{

	private SlidePageStateCallback pageListener = null;
	private SlidePageIndexCallback selectListener = null;
	
	private LinearLayout container = null;
	private int pageWidth;
	/**
	 * Must match both the number of children in container and the number of entries in pageWidths;
	 * addPage and removePage change all three together.
	 */
	int pageCount = 0;
	
	private int currentPage = 0;
	/**
	 * -1 means nothing is pending. onLayout posts a task when the value lies in 0..pageCount-1.
	 */
	int pendingPage = -1;
	
	/**
	 * Set false by each addPage and true by the next onLayout, so selectPage defers instead of
	 * scrolling over child positions that are out of date.
	 */
	private boolean laidOut = false;
	
	private Rect bounds = null;

	private boolean showDots = false;
	private boolean slideEnabled = true;
	private Drawable dotSelected = null;
	private Drawable dotUnselected = null;
	private Drawable dotBackground = null;

	private VelocityTracker velocityTracker = null;

	private int minFlingVelocity = 0;
	private int maxFlingVelocity = 0;

	
	private List<Integer> pageWidths = new ArrayList<Integer>();
	
	public AdvancedSlidePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public AdvancedSlidePageView(Context context) {
		super(context);
		initView();
	}

	public AdvancedSlidePageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * Out-of-range pages are ignored. Example: widths 480, 480, 300, pageWidth 480 and container
	 * width 1260. Page 2 gives left 960 and right 1440. Right overshoots by 180, so the rectangle
	 * shifts to 780..1260 and ends at the container's edge. Left is clamped at 0, and right and
	 * bottom are kept at least 1, so the rectangle is never empty.
	 */
	final void scrollToPage(final int page, boolean anim) {
		if(page < 0 || page >= this.pageCount){
			return;
		}
		bounds.left = 0;
		for(int i = 0; i < page; i++){
			bounds.left += pageWidths.get(i);
		}
		bounds.right = bounds.left + pageWidth;
		int rightmost = container.getWidth();
		if(bounds.right > rightmost){
			bounds.left -= bounds.right - rightmost;
			bounds.right -= bounds.right - rightmost;
			if(bounds.left < 0){
				bounds.left = 0;
			}
			if(bounds.right <= 0){
				bounds.right = 1;
			}
		}
		bounds.top = 0;
		
		// Keeps the dot strip out of the requested rectangle while dots are shown. The extra 10
		// pixels match the strip height used in initView and dispatchDraw.
		int dotsHeight = showDots ? dotUnselected.getIntrinsicHeight() + 10 : 0;
		bounds.bottom = this.getHeight() - dotsHeight;
		if(bounds.bottom <= 0){
			bounds.bottom = 1;
		}
		requestChildRectangleOnScreen(container, bounds, anim);
		// The listener fires only when the index actually changes, so snapping back to the current
		// page stays silent.
		if(this.currentPage != page){
			this.currentPage = page;
			if(selectListener != null){
				selectListener.onPageSelected(currentPage);
			}
		}
		
	}
	
	
	private void initView(){
		// touchSlop is inherited from the base scroll view
		touchSlop *= 5;
		// A larger touch slop and a larger minimum fling speed make a drag less likely to start or
		// to count as a fling. The minimum is capped at a third of the maximum so a fling can
		// still exceed it. Example: min 50 and max 8000 give 150, which is under the cap of 2666.
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		minFlingVelocity *= 3;
		if(minFlingVelocity > maxFlingVelocity / 3){
			minFlingVelocity = maxFlingVelocity / 3;
		}

		dotSelected = getResources().getDrawable(R.drawable.list_switch_dot_blue);
		dotUnselected = getResources().getDrawable(R.drawable.list_switch_dot_gray);
		dotBackground = getResources().getDrawable(R.drawable.list_switch_bg);
		
		int dotsHeight = dotUnselected.getIntrinsicHeight() + 10;
		
		// The scroll view's single child. Every page is added to it side by side, because a new
		// LinearLayout lays out horizontally by default.
		this.container = new LinearLayout(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		if(showDots){
			params.bottomMargin = dotsHeight;
		}
		this.addView(this.container, params);
		
		// The scroll rectangle and the dot background use the screen width, independent of each
		// page's own width in pageWidths.
		this.pageWidth = YouquApplication.getInstance().getScreenWidth();
		
		this.bounds = new Rect();
		
		dotSelected.setBounds(0, 0, dotSelected.getIntrinsicWidth(), dotSelected.getIntrinsicHeight());
		dotUnselected.setBounds(0, 0, dotUnselected.getIntrinsicWidth(), dotUnselected.getIntrinsicHeight());
		// The background spans the screen width and the strip height; dispatchDraw moves it to the
		// visible bottom.
		dotBackground.setBounds(0, 0, pageWidth, dotsHeight);
	}

	private void scrollPrevious(){
		scrollToPage(this.currentPage - 1, false);
	}
	
	private void scrollNext(){
		scrollToPage(this.currentPage + 1, false);
	}
	
	void scrollToCurrent(){
		scrollToPage(this.currentPage, false);
	}

	/**
	 * Acts only when there are more than two pages, and always removes the page at index 2, so the
	 * first two pages are never removed here. currentPage is left unchanged.
	 */
	public final void removePage(){
		if(2 < this.pageCount){
			this.pageCount --;
			container.removeViewAt(2);
			this.pageWidths.remove(2);
		}
		
	}
	
	public final void selectPage(int index, boolean anim){
		if(index < 0 || index >= this.pageCount){
			return;
		}
		if(this.laidOut){
			scrollToPage(index, anim);
		
		}else{
			this.pendingPage = index;
		}
	}
	
	/**
	 * params.width is recorded as this page's width for all later scroll math. Clearing laidOut
	 * makes selections wait for the next layout.
	 */
	public final void addPage(View view, LinearLayout.LayoutParams params){
		this.laidOut = false;
		this.pageCount += 1;
		view.setLayoutParams(params);
		this.container.addView(view);
		pageWidths.add(params.width);
	}
	
	public final void setSelectListener(SlidePageIndexCallback listener){
		this.selectListener = listener;
	}
	
	public final void setPageListener(SlidePageStateCallback listener){
		this.pageListener = listener;
	}
	
	public final int getPageCount(){
		return this.pageCount;
	}

	/**
	 * While sliding is off, touches go to the pages and never move the pager.
	 */
	public final void setSlideEnabled(boolean enabled){
		this.slideEnabled = enabled;
	}

	/**
	 * Changing the flag also sets the container's bottom margin, so pages end above the dot strip.
	 * When the container has no layout params, the margin step is skipped.
	 */
	public final void setShowDots(boolean show){
		if(this.showDots != show){
			this.showDots = show;
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)container.getLayoutParams();
			if(params != null){
				int dotsHeight = dotUnselected.getIntrinsicHeight() + 10;
				params.bottomMargin = this.showDots ? dotsHeight : 0;
				container.setLayoutParams(params);
			}
			invalidate();
		}
	}

	/**
	 * Turns the dots off and removes the container's bottom margin that was reserved for them.
	 */
	public final void hideDots(){
		if(this.showDots){
			this.showDots = false;
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)container.getLayoutParams();
			if(params != null){
				int dotsHeight = dotUnselected.getIntrinsicHeight() + 10;
				params.bottomMargin = this.showDots ? dotsHeight : 0;
				container.setLayoutParams(params);
			}
		}
	}
	
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(!showDots || pageCount <= 0){
			return;
		}
		
		int save = canvas.save();
		int dw = dotUnselected.getIntrinsicWidth();
		int dh = dotUnselected.getIntrinsicHeight();
		// The strip's top sits dot height plus 10 above the bottom, clamped at 0.
		int dy = this.getHeight() - (dh + 10);
		if(dy < 0) dy = 0;
		
		// Adding the scroll offsets pins the strip to the visible area rather than to the scrolled
		// content.
		canvas.translate(getScrollX(), dy + getScrollY());
		dotBackground.draw(canvas);
		
		// Dots are 16 pixels apart and centred. Example: 3 pages with 20-pixel dots give 3*20+2*16
		// = 92, so on a 480-wide view the first dot starts at 194. The extra 5 pixels centre each
		// dot within the 10 pixels of padding.
		int dotsW = pageCount * dw + (pageCount - 1) * 16;
		float startX = (getWidth() - dotsW) / 2f;
		canvas.translate(startX, 5);
		for (int i = 0; i < pageCount; i++) {
			if (i == currentPage) {
				dotSelected.draw(canvas);
			} else {
				dotUnselected.draw(canvas);
			}
			canvas.translate(dw + 16, 0);
		}
		
		canvas.restoreToCount(save);
		
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The pages now have positions, so a deferred selection can be replayed. It is posted so
		// that it runs after this layout pass.
		this.laidOut = true;
		if(this.pendingPage >= 0 && this.pendingPage < this.pageCount){
			this.post(new SlidePageScrollTask(this));
		}
	}
	
	/**
	 * Reports focus as taken without handing it to any descendant.
	 */
	@Override
	protected boolean onRequestFocusInDescendants(int direction,
			Rect previouslyFocusedRect) {
		return true;
	}
	
	
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(this.pageListener != null){
			int minX = 0;
			for(int i = 0; i < this.currentPage; i++){
				minX += pageWidths.get(i);
			}
			
			// The second argument is true when the scroll has moved past the current page's left
			// edge, toward the next page.
			this.pageListener.onPageStateChanged(currentPage, l > minX);
		}
	}
	
	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When sliding is disabled nothing is intercepted, so touches reach the pages.
		return slideEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only release and cancel are handled here. They return true and are never passed to the
		// base class; every other event goes to the base scroll view.
		boolean result = true;
		if(velocityTracker == null){
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int action = event.getAction();
		if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocity = (int)velocityTracker.getXVelocity();
			// Fast release: compare the scroll with the current page's left edge. Positive
			// velocity means the finger moved right. Example: current page 1 with its edge at 480
			// and scroll 400. Velocity 900 goes to page 0, and velocity -900 returns to page 1.
			if(Math.abs(velocity) > minFlingVelocity){
				int x = getScrollX();
				if(x < 0){
					x = 0;
				}
				int pageEnd = 0;
				for(int i = 0; i < this.currentPage; i++){
					pageEnd += this.pageWidths.get(i);
				}
				if(x < pageEnd){
					if(velocity >= 0){
						scrollPrevious();
					}else{
						scrollToCurrent();
					}
				}else if(x > pageEnd){
					if(velocity < 0){
						scrollNext();
					}else{
						scrollToCurrent();
					}
				}else{
					if(velocity < 0){
						scrollNext();
					}else{
						scrollPrevious();
					}
				}
			}else{
				// Slow release: snap using halfway points into the neighbouring pages. Example:
				// all widths 480 and current page 1, whose edge is at 480. Page 0 is chosen below
				// 240, page 2 above 720, and page 1 otherwise.
				int x = 0;
				for(int i = 0; i < this.currentPage; i++){
					x += this.pageWidths.get(i);
				}
				int pageStart = x - (currentPage > 0 ? pageWidths.get(currentPage - 1) / 2 : 0);
				int pageEnd = x + (currentPage < (this.pageCount - 1) ? pageWidths.get(currentPage + 1) / 2 : 0);
				x = this.getScrollX();
				if(x < pageStart){
					scrollPrevious();
				}else if(x > pageEnd){
					scrollNext();
				}else{
					scrollToCurrent();
				}
			}
			// The tracker is recycled after each gesture and obtained again on the next event.
			velocityTracker.recycle();
			velocityTracker = null;
		}else{
			result = super.onTouchEvent(event);
		}
		return result;
	}
	
	
}
