package com.melmelia.sgl.view;

import android.os.Build;
import android.widget.AbsListView;

/*default*/ final class UpdatableListScrollToTopTask implements Runnable {
	final UpdatableListView listView;
	
	/*default*/ UpdatableListScrollToTopTask(UpdatableListView view) {
		listView = view;
	}

	@Override
	public final void run() {
		// Acts only while the first row is shown; it scrolls past the header by its bottom plus
		// one pixel over 500 ms.
		if (listView.firstVisiblePosition == 0) {
			if (Build.VERSION.SDK_INT <= 7) {
				listView.setSelection(1);
			} else {
				// smoothScrollBy is looked up by reflection as it is missing on older platforms
				try {
					AbsListView.class.getDeclaredMethod("smoothScrollBy", int.class, int.class)
							.invoke(listView, listView.headerView.getBottom() + 1, 500);
				} catch (Exception e) {
					// Any reflection failure falls back to jumping straight to position 1.
					listView.setSelection(1);
				}
			}
		}
	}

}
