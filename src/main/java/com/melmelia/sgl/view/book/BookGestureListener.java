/*
 * Turns horizontal drag and fling gestures into curl changes on the BookView's turning pair of
 * pages. onScroll adds up finger travel until it passes the touch slop, picks the pair to turn if
 * none is set, and advances both pages' curls by an amount scaled to the travel. onFling passes
 * the release velocity to the view's scrollBy, which finishes the turn. Gesture state is shared
 * through the view's package fields scrollStarted, scrolled, settled, currentIndex, leftIndex and
 * rightIndex, and onDown clears the per-gesture part.
 */
package com.melmelia.sgl.view.book;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class BookGestureListener implements GestureDetector.OnGestureListener {
	/**
	 * Negative until the first scroll or fling, when ensureTouchSlop reads the scaled slop from
	 * the view's context.
	 */
	private float touchSlop;
	private final float halfWidth;
	private float scrollDistance;

	final BookView view;

	BookGestureListener(BookView bv) {
		view = bv;
		touchSlop = -1;
		// Fixed when the listener is built, so a later change of screenWidth does not rescale the
		// curl.
		halfWidth = view.screenWidth/2;
		scrollDistance = 0;
	}

	private void ensureTouchSlop() {
		if (touchSlop < 0) {
			ViewConfiguration vc = ViewConfiguration.get(view.getContext());
			touchSlop = vc.getScaledTouchSlop();
		}
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		view.scrollStarted = false;
		scrollDistance = 0;
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		ensureTouchSlop();
		
		view.scrolled = true;
		view.scrollStarted = false;
		
		view.settled = true;

		// turn to forward or backward when scroll ends
		view.scrollBy(velocityX);

		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		ensureTouchSlop();
		
		scrollDistance += distanceX;

		// Until the accumulated distance exceeds the slop, the event is consumed without curling
		// anything.
		if (!(view.scrollStarted || Math.abs(scrollDistance) > touchSlop)) {
			return true;
		}

		view.scrolled = true;

		// On the first real step the slop is taken off, so the curl starts near zero instead of
		// jumping; with slop 16 and 20 accumulated, distanceX becomes 4.
		if (!view.scrollStarted) {
			if (scrollDistance > 0) {
				scrollDistance -= touchSlop;
			} else {
				scrollDistance += touchSlop;
			}
			view.scrollStarted = true;
			distanceX = scrollDistance;
		}

		// Half a screen of finger travel maps to 140 units of curl; with halfWidth 640, a 64 pixel
		// move gives 14.
		float radDelta = 140 * distanceX / halfWidth;

		int step = 0;

		// pick the turning pair when none is set
		if (view.leftIndex < view.lowerBound || view.rightIndex < view.lowerBound) {
			if (radDelta > 0) {
				view.leftIndex = view.currentIndex;
				view.rightIndex = view.currentIndex - 1;
			} else {
				view.leftIndex = view.currentIndex + 2;
				view.rightIndex = view.currentIndex + 1;
			}
		}

		boolean hasLeftPage = false;
		if (view.leftIndex >= 0 && view.leftIndex < view.pages.size()) {
			StoryPageView pv = view.pages.get(view.leftIndex);
			// A returned value beyond ±0.01 moves the spread by two pages, with currentIndex kept
			// inside the list.
			float actualRad = pv.advanceCurl(radDelta);
			if (actualRad > 0.01f) {
				step = -2;
				if(view.currentIndex-2 >= 0 ){
					view.currentIndex-=2;
				}
			} else if (actualRad < -0.01f) {
				step = 2;
				if(view.currentIndex+2 <view.pages.size()){
					view.currentIndex+=2;
				}
			}
			hasLeftPage = true;
		}

		if (view.rightIndex >= 0 && view.rightIndex < view.pages.size()) {
			StoryPageView pv = view.pages.get(view.rightIndex);
			float actualRad = pv.advanceCurl(-radDelta);
			// The right page decides the step only when there is no left page.
			if (!hasLeftPage) {
				if (actualRad > 0.01f) {
					step = 2;
					if(view.currentIndex+2 <view.pages.size() ){
						view.currentIndex+=2;
					}
				} else if (actualRad < -0.01f) {
					step = -2;
					if(view.currentIndex-2 >=0 ){
						view.currentIndex-=2;
					}
				}
			}
		}
		// The step is cancelled at either end of the book, so the pair never moves past page 0 or
		// the last page.
		if (step == -2 && view.leftIndex == 0) {
			step = 0;
		}
		if (step == 2 && view.rightIndex == view.pages.size()-1) {
			step = 0;
		}
		view.leftIndex += step;
		view.rightIndex += step;

		view.invalidate();
		
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
