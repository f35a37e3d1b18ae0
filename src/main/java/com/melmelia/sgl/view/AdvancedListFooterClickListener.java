/*
 * Click handler for an AdvancedUpdatableListView footer: when the footer reports ready and a
 * scroll listener is set, it switches the footer to loading and calls that listener's onHide.
 */
package com.melmelia.sgl.view;

import android.view.View;
import android.view.View.OnClickListener;

/*default*/ final class AdvancedListFooterClickListener implements
		OnClickListener {
	final AdvancedUpdatableListView owner;
	
	/*default*/ AdvancedListFooterClickListener(AdvancedUpdatableListView h) {
		owner = h;
	}

	@Override
	public final void onClick(View v) {
		if (owner.footer.isReady() && owner.scrollListener != null) {
			owner.footer.startLoading();
			owner.scrollListener.onHide();
		}
	}

}
