/*
 * Scroll listener for an UpdatableListView that records the first visible position, runs the
 * pull-to-refresh header state while position 0 is showing, and starts footer loads when the list
 * end is in view. Two arm flags make each automatic load fire once per arrival at an edge, and
 * re-arm it only after the list scrolls away. When scrolling comes to rest (state 0, idle), it
 * passes the state to slideListener and, if refresh is enabled and nothing is loading or updating,
 * calls scheduleRefresh(false).
 */
package com.melmelia.sgl.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/*default*/ final class UpdatableListScrollListener implements OnScrollListener {
	final UpdatableListView listView;
	/**
	 * Cleared when the header's deque progress is shown at the top, and set again only after the
	 * first visible position leaves 0 with clickLoadMore on.
	 */
	private boolean headerLoadArmed;
	private boolean footerLoadArmed;
	
	/*default*/ UpdatableListScrollListener(UpdatableListView l) {
		listView = l;
		footerLoadArmed = true;
		headerLoadArmed = true;
	}

	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView.slideListener != null) {
			int headerViewsCount = listView.getHeaderViewsCount();
			if (firstVisibleItem < headerViewsCount) {
				headerViewsCount--;
				View child = listView.getChildAt(headerViewsCount - firstVisibleItem);
				if (child != null) {
					child.getBottom();
				}
			}
			listView.computeVerticalScrollOffset();
			ListPageCallback stateCallback = listView.slideListener;
		}
		
		if (listView.firstVisiblePosition != firstVisibleItem) {
			listView.firstVisiblePosition = firstVisibleItem;
			if (listView.scrollListener != null) {
				ListScrollCallback positionCallback = listView.scrollListener;
				int position = listView.firstVisiblePosition;
			}
		}
		
		if (listView.firstVisiblePosition == 0) {
			if (listView.refreshEnabled) {
				if (listView.loading) {
					if (listView.clickLoadMore && headerLoadArmed &&
							listView.headerView.isDequeProgressHidden() &&
							listView.headerListener != null) {
						headerLoadArmed = false;
						listView.headerView.showDequeProgress();
						ListItemCallback headerCallback = listView.headerListener;
					}
				} else if (!listView.headerView.isUpdating() && !listView.headerView.isFinished()) {
					// While touching, a header top of -10 or higher sets the release state;
					// otherwise the header resets, and a top of exactly 0 also schedules a
					// refresh.
					if (listView.touchDown && listView.headerView.getTop() >= -10) {
						listView.headerView.setReleaseState();
					} else {
						listView.headerView.resetState();
						if (listView.headerView.getTop() == 0) {
							listView.scheduleRefresh(false);
						}
					}
				}
			}
		} else {
			if (listView.clickLoadMore) {
				headerLoadArmed = true;
			}
			if (!listView.loading && !listView.headerView.isUpdating()) {
				listView.headerView.resetState();
			}
		}
		
		if (listView.clickLoadMore) {
			if (footerLoadArmed) {
				// Example: first 12, visible 8 and total 20 give 20 == 20, so a load fires; the
				// flag re-arms once the sum drops below 20.
				if (firstVisibleItem + visibleItemCount == totalItemCount &&
						listView.footerAdded &&
						listView.footerView.isReady() &&
						listView.refreshListener != null) {
					footerLoadArmed = false;
					listView.footerView.startLoading();
					listView.refreshListener.onLoadEnd();
				}
			} else if (firstVisibleItem + visibleItemCount < totalItemCount) {
				footerLoadArmed = true;
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.slideListener != null) {
			listView.slideListener.onPageChanged(scrollState);
		}
		if (scrollState == 0 && listView.refreshEnabled && !listView.loading &&
				!listView.headerView.isUpdating()) {
			listView.scheduleRefresh(false);
		}
	}

}
