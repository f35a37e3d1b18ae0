/*
 * List view on top of FastIndexListView that drives an UpdatableHeaderViewImpl from touch events
 * and manages two optional footers. Releasing a gesture either starts a load through
 * ListLoadCallback.onLoadStart or posts an UpdatableListScrollToTopTask through scheduleRefresh.
 * finishRefresh later reports the result back to the header. The refreshEnabled, loading and
 * pendingCount fields gate both paths, and boolean flags keep each footer from being attached
 * twice. Extra header views are mirrored in headerViews so that their heights can be totalled.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

public class UpdatableListView extends FastIndexListView {
	boolean clickLoadMore = true;
	UpdatableHeaderViewImpl headerView = null;
	boolean refreshEnabled = false;
	UpdatableFooterViewImpl footerView = null;
	private android.view.View.OnClickListener footerClickListener = null;
	boolean footerAdded = false;
	private LastImageFooterView lastImageFooter = null;
	private boolean lastImageAdded = false;
	private List<?> dataList = null;
	boolean touchDown = false;
	int firstVisiblePosition = 0;
	int pendingCount = 0;
	public ArrayList<View> headerViews = null;
	boolean loading = false;
	ListLoadCallback refreshListener = null;
	ListItemCallback headerListener = null;
	ListScrollCallback scrollListener = null;
	ListPageCallback slideListener = null;
	private boolean customScrollOffset = false;

	public UpdatableListView(Context context) {
		super(context);
		initView();
	}

	public UpdatableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public UpdatableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Posts the task only when refresh is enabled, nothing is loading and pendingCount is 0. With
	 * immediate it goes on the next message-loop turn; otherwise it runs after 300 ms.
	 */
	final void scheduleRefresh(boolean immediate) {
		if ((this.refreshEnabled)
				&& (!this.loading)
				&& (this.pendingCount == 0)) {
			UpdatableListScrollToTopTask task = new UpdatableListScrollToTopTask(
					this);
			if (immediate)
				post(task);
			else
				postDelayed(task, 300L);
		}
	}

	private void initView() {
		disable();
		this.headerViews = new ArrayList<View>();
		this.headerView = new UpdatableHeaderViewImpl(getContext());
		this.headerView.setDividerDrawable(getDivider());
		View spacerView = new View(getContext());
		// Width -1 (MATCH_PARENT) and a height of 1 pixel; the spacer stays GONE and cannot be
		// selected.
		AbsListView.LayoutParams spacerParams = new AbsListView.LayoutParams(
				-1, 1);
		spacerView.setLayoutParams(spacerParams);
		spacerView.setVisibility(View.GONE);
		addFooterView(spacerView, null, false);

		this.footerView = new UpdatableFooterViewImpl(getContext());

		this.lastImageFooter = new LastImageFooterView(getContext());
		setOnScrollListener(new UpdatableListScrollListener(this));
		if (!clickLoadMore) {
			footerClickListener = new UpdatableListFooterClickListener(this);
			footerView.setOnClickListener(footerClickListener);
		}
	}

	public final void init() {
		footerView.hideLoading();
	}

	public final void setOnRefreshListener(ListLoadCallback refreshListener) {
		this.refreshListener = refreshListener;
	}

	public final void setOnSlideListener(ListPageCallback listener) {
		this.slideListener = listener;
	}

	public final void setFooterText(String text) {
		lastImageFooter.setText(text);
	}

	public final void setDataList(List<?> list) {
		dataList = list;
	}

	/**
	 * While loading, only the deque spinner is hidden. Otherwise a success stamps the current
	 * time. With pendingCount 0 the header shows its finished result and a delayed task is
	 * scheduled; with pending items the header is reset instead.
	 */
	public final void finishRefresh(boolean success) {
		if (refreshEnabled) {
			if (loading) {
				headerView.hideDequeProgress();
			} else {
				if (success)
					headerView.setLastUpdateTime(System.currentTimeMillis());
				if (pendingCount == 0) {
					headerView.finishUpdate(success);
					scheduleRefresh(false);
				} else {
					headerView.resetState();
				}
			}
		}
	}

	public final void setFooterMessage(boolean clickable, String message) {
		lastImageFooter.setMessage(clickable, message);
	}

	@Override
	public void addHeaderView(View view, Object data, boolean isSelectable) {
		super.addHeaderView(view, data, isSelectable);
		// The refresh header itself and duplicates are kept out of headerViews, so getSectionCount
		// counts each other header once.
		if ((view != headerView) && (!headerViews.contains(view)))
			headerViews.add(view);
	}

	public final void invalidateIndex() {
		if (refreshEnabled) {
			removeHeaderView(headerView);
			refreshEnabled = false;
		}
	}

	public final void setFooterVisible(boolean visible) {
		if (visible) {
			if (!footerAdded) {
				addFooterView(footerView, null, false);
				footerAdded = true;
			}
		} else if (footerAdded) {
			removeFooterView(footerView);

			footerAdded = false;
		}
	}

	public final int getSectionCount() {
		int count = 0;
		// Heights come from the last layout pass, so a header not yet laid out adds 0.
		for (View view : headerViews) {
			count += view.getHeight();
		}
		return count;
	}

	public final void setLastImageFooterVisible(boolean visible) {
		if (visible) {
			if (!lastImageAdded) {
				addFooterView(lastImageFooter, null, false);
				lastImageAdded = true;
			}
		} else if (lastImageAdded) {
			removeFooterView(lastImageFooter);

			lastImageAdded = false;
		}
	}

	@Override
	protected int computeVerticalScrollOffset() {
		// With customScrollOffset the offset is measured in hundredths of a row: 100 for each item
		// above the first visible one, minus the scrolled-off part of that item. For example, item
		// 2 past the headers with top -30 and height 120 gives 200 - (-3000 / 120) = 225. The
		// result never goes below 0.
		if (customScrollOffset) {
			int firstVisiblePosition = getFirstVisiblePosition()
					- getHeaderViewsCount();
			int childCount = getChildCount();
			if ((firstVisiblePosition >= 0) && (childCount > 0)) {
				View firstView = getChildAt(0);
				int firstViewTop = firstView.getTop();
				int firstViewHeight = firstView.getHeight();
				// Returning 0 here avoids dividing by a zero-height first child.
				if (firstViewHeight <= 0) {
					return 0;
				}

				return Math.max(firstVisiblePosition * 100 - firstViewTop * 100
						/ firstViewHeight, 0);
			}
			return 0;
		} else {
			return super.computeVerticalScrollOffset();
		}
	}

	public final void notifyHeaderChanged() {
		if (scrollListener != null) {
			ListScrollCallback listener = scrollListener;
			int count = pendingCount;
		}
	}

	public final void showLastImageFooter() {
		lastImageFooter.show();
	}

	public final int getPendingCount() {
		return pendingCount;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Action 0 is ACTION_DOWN; recording it here catches the start of a gesture even when a
		// child handles the events.
		if (event.getAction() == 0) {
			this.touchDown = true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshEnabled) {
			if (event.getAction() == 0) {
				touchDown = true;
			} else if ((event.getAction() == 1)
					|| (event.getAction() == 3)) {
				// Reached on ACTION_UP (1) or ACTION_CANCEL (3); clearing touchDown makes the
				// release logic run once per gesture.
				if (touchDown) {
					touchDown = false;
					if (!loading) {
						// A released header with a listener moves to updating and starts the load;
						// without a listener nothing happens. A header that is neither released
						// nor updating gets an immediate task.
						if (headerView.isReleaseState()) {
							if (refreshListener != null) {
								headerView.setUpdatingFromRelease();
								refreshListener.onLoadStart();
							}
						} else if (!headerView.isUpdating()) {
							scheduleRefresh(true);
						}
					}
				}
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public boolean removeHeaderView(View view) {
		if (view != headerView)
			headerViews.remove(view);
		return super.removeHeaderView(view);
	}
}
