package com.melmelia.sgl.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/*default*/ final class UpdatableListScrollListener implements OnScrollListener {
	/**
	 * Scroll listener for an UpdatableListView; it drives header and footer loading and keeps the
	 * view's firstVisiblePosition in step with the list.
	 */
	final UpdatableListView listView;
	/**
	 * Each flag lets an auto-load fire once per arrival at that edge; it is re-armed only after
	 * the list scrolls away from it.
	 */
	private boolean headerLoadArmed;
	private boolean footerLoadArmed;
	
	/*default*/ UpdatableListScrollListener(UpdatableListView l) {
		listView = l;
		// Both start armed so the first arrival at either edge can trigger a load.
		footerLoadArmed = true;
		headerLoadArmed = true;
	}

	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView.scrollStateCallback != null) {
			int headerViewsCount = listView.getHeaderViewsCount();
			if (firstVisibleItem < headerViewsCount) {
				headerViewsCount--;
				View child = listView.getChildAt(headerViewsCount - firstVisibleItem);
				if (child != null) {
					child.getBottom();
				}
			}
			listView.computeVerticalScrollRange();
			listView.computeVerticalScrollOffset();
			listView.computeVerticalScrollExtent();
			ListPageCallback stateCallback = listView.scrollStateCallback;
		}
		
		// firstVisiblePosition changes only when the row differs; the header logic below reads the
		// updated value.
		if (listView.firstVisiblePosition != firstVisibleItem) {
			listView.firstVisiblePosition = firstVisibleItem;
			if (listView.scrollCallback != null) {
				ListScrollCallback positionCallback = listView.scrollCallback;
				int position = listView.firstVisiblePosition;
			}
		}
		
		if (listView.firstVisiblePosition == 0) {
			if (listView.headerAdded) {
				if (listView.loadFromTop) {
					if (listView.autoLoadEnabled && headerLoadArmed &&
							listView.headerView.isReady() &&
							listView.headerLoadCallback != null) {
						headerLoadArmed = false;
						listView.headerView.startLoading();
						ListItemCallback headerCallback = listView.headerLoadCallback;
					}
				} else if (!listView.headerView.isLoading() && !listView.headerView.isPending()) {
					// While touching, the release state shows once the header's top is no more
					// than 10 pixels above the list top; otherwise it resets and is hidden again
					// when its top is exactly 0.
					if (listView.touching && listView.headerView.getTop() >= -10) {
						listView.headerView.showReleaseState();
					} else {
						listView.headerView.showNormalState();
						if (listView.headerView.getTop() == 0) {
							listView.hideHeader();
						}
					}
				}
			}
		} else {
			if (listView.autoLoadEnabled) {
				// Re-armed only with auto-load on; otherwise the flag keeps its last value.
				headerLoadArmed = true;
			}
			if (!listView.loadFromTop && !listView.headerView.isLoading()) {
				listView.headerView.showNormalState();
			}
		}
		
		if (listView.autoLoadEnabled) {
			if (footerLoadArmed) {
				// The last row is visible when first plus visible equals total, e.g. 10 + 5 == 15.
				if (firstVisibleItem + visibleItemCount == totalItemCount &&
						listView.footerAdded &&
						listView.footerView.isReady() &&
						listView.loadCallback != null) {
					footerLoadArmed = false;
					listView.footerView.startLoading();
					listView.loadCallback.onLoadEnd();
				}
			} else if (firstVisibleItem + visibleItemCount < totalItemCount) {
				footerLoadArmed = true;
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.scrollStateCallback != null) {
			listView.scrollStateCallback.onPageChanged(scrollState);
		}
		// State 0 is SCROLL_STATE_IDLE; a header that is not loading is hidden once scrolling
		// stops.
		if (scrollState == 0 && listView.headerAdded && !listView.loadFromTop &&
				!listView.headerView.isLoading()) {
			listView.hideHeader();
		}
	}

}
