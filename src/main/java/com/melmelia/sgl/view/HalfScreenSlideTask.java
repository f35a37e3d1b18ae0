/*
 * Runnable for a HalfScreenSlidePageView that jumps to pendingPage when it lies in 0 to
 * pageCount-1, resets it to -1, then calls scrollToCurrentPage.
 */
package com.melmelia.sgl.view;

/*default*/ final class HalfScreenSlideTask implements Runnable {
	final HalfScreenSlidePageView owner;
	
	/*default*/ HalfScreenSlideTask(HalfScreenSlidePageView h) {
		owner = h;
	}

	@Override
	public final void run() {
		if (owner.pendingPage >= 0 &&
				owner.pendingPage < owner.pageCount) {
			owner.scrollToPage(owner.pendingPage, false);
			owner.pendingPage = -1;
		}
		owner.scrollToCurrentPage();
	}

}
