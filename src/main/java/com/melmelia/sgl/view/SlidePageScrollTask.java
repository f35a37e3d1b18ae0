/*
 * Runnable for an AdvancedSlidePageView that jumps to pendingPage when it lies in 0 to
 * pageCount-1, resets it to -1, then calls scrollToCurrent.
 */
package com.melmelia.sgl.view;

/*default*/ final class SlidePageScrollTask implements Runnable {
	final AdvancedSlidePageView owner;
	
	/*default*/ SlidePageScrollTask(AdvancedSlidePageView h) {
		owner = h;
	}

	@Override
	public final void run() {
		if (owner.pendingPage >= 0 &&
				owner.pendingPage < owner.pageCount) {
			owner.scrollToPage(owner.pendingPage, false);
			owner.pendingPage = -1;
		}
		owner.scrollToCurrent();
	}

}
