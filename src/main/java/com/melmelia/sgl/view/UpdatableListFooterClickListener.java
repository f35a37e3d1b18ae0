/*
 * Click handler for an UpdatableListView footer: when the footer is ready and a refresh listener
 * exists, it switches the footer to loading and calls the listener's onLoadEnd.
 */
package com.melmelia.sgl.view;

import android.view.View;
import android.view.View.OnClickListener;

/*default*/ final class UpdatableListFooterClickListener implements
		OnClickListener {
	final UpdatableListView listView;
	
	/*default*/ UpdatableListFooterClickListener(UpdatableListView l) {
		listView = l;
	}

	@Override
	public final void onClick(View v) {
		if (listView.footerView.isReady() && listView.refreshListener != null) {
			listView.footerView.startLoading();
			listView.refreshListener.onLoadEnd();
		}
	}

}
