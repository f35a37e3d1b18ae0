/*
 * Runnable that shrinks an AdvancedUpdatableListView header back to its minimum height. It reposts
 * itself on the owner until 300 ms have passed since the task was constructed, then snaps the
 * header to the minimum.
 */
package com.melmelia.sgl.view;

import android.view.ViewGroup;

/*default*/ final class AdvancedListSmoothScrollTask implements Runnable {
	final AdvancedUpdatableListView owner;
	private long startTime;
	private int startHeight;
	
	/*default*/ AdvancedListSmoothScrollTask(AdvancedUpdatableListView h) {
		owner = h;
		startTime = System.currentTimeMillis();
		startHeight = 0;
	}

	@Override
	public final void run() {
		ViewGroup.LayoutParams layoutParams = owner.header.getLayoutParams();
		if (layoutParams != null) {
			if (layoutParams.height != owner.headerMinHeight) {
				// The excess over the minimum is captured on the first run that finds one, and
				// zero marks it as not yet captured.
				if (startHeight == 0) {
					startHeight = layoutParams.height - owner.headerMinHeight;
				}
				
				// shrink the header back to its minimum height within 300 ms
				long elapsedTime = System.currentTimeMillis() - startTime;
				if (elapsedTime >= 0 && elapsedTime < 300L) {
					int height = layoutParams.height;
					// Linear shrink: with an excess of 90 and 150 ms elapsed, the height becomes
					// 90 - 150*90/300 = 45 above the minimum.
					layoutParams.height = (int) (startHeight - elapsedTime * startHeight / 300L) + owner.headerMinHeight;
					if (layoutParams.height != height) {
						owner.header.setLayoutParams(layoutParams);
						owner.header.applyHeight(layoutParams.height);
					}
					owner.post(this);
				} else {
					layoutParams.height = owner.headerMinHeight;
					owner.header.setLayoutParams(layoutParams);
					owner.header.applyHeight(layoutParams.height);
				}
			}
		}
	}

}
