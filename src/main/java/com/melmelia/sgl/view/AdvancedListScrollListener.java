/*
 * Scroll listener for an AdvancedUpdatableListView that sets the header's release, pulling or
 * reset state from the scroll position and header height, and starts a footer load when the last
 * item is in view. It writes the first visible index into the owner's scrollOffset and passes
 * scroll-state changes to refreshListener.
 */
package com.melmelia.sgl.view;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/*default*/ final class AdvancedListScrollListener implements OnScrollListener {
	final AdvancedUpdatableListView owner;
	/**
	 * Cleared when a footer load fires and set again only after the list end leaves the screen, so
	 * each arrival at the bottom starts one load.
	 */
	private boolean footerLoadArmed;
	
	/*default*/ AdvancedListScrollListener(AdvancedUpdatableListView h) {
		owner = h;
		footerLoadArmed = true;
	}

	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		owner.scrollOffset = firstVisibleItem;
		if (owner.scrollOffset == 0) {
			if (owner.headerAdded && !owner.header.isUpdating()) {
				boolean height2 = owner.touching;
				boolean height1 = owner.touching;
				
				ViewGroup.LayoutParams layoutParams = owner.header.getLayoutParams();
				if (layoutParams != null) {
					// Example: with headerMinHeight 60, release needs a height of at least 100
					// (60*5/3) while touching, and pulling needs at least 70.
					height2 = height2 && layoutParams.height >= owner.headerMinHeight * 5 / 3;
					height1 = height1 && layoutParams.height >= owner.headerMinHeight + 10;
				}
								
				if (height2) {
					owner.header.setReleaseState();
				} else if (height1) {
					owner.header.setPullingState();
				} else {
					owner.header.resetState();
				}
			}
		} else {
			if (!owner.header.isUpdating()) {
				owner.header.resetState();
			}
		}
		
		if (owner.useDefaultFooter) {
			if (footerLoadArmed) {
				if (firstVisibleItem + visibleItemCount == totalItemCount && 
						owner.footerAdded &&
						owner.footer.isReady() &&
						owner.scrollListener != null) {
					footerLoadArmed = false;
					owner.footer.startLoading();
					owner.scrollListener.onHide();
				}
			} else {
				if (firstVisibleItem + visibleItemCount < totalItemCount) {
					footerLoadArmed = true;
				}
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (owner.refreshListener != null) {
			owner.refreshListener.onPageChanged(scrollState);
		}
	}

}
